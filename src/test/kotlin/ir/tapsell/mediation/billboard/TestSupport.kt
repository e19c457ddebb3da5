/*
 * Gives the tests a Moshi with this module's factories, a five-second poll that fails the test if
 * a condition never holds, and standard output caught in a buffer.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.moshi.TapsellMoshi
import org.junit.jupiter.api.Assertions.assertTrue

val testMoshi = TapsellMoshi(MoshiAdapters.factories)

/**
 * Waits up to five seconds for condition to hold; a throw counts as not yet.
 */
fun eventually(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 5000
    val holds = { runCatching(condition).getOrDefault(false) }
    while (!holds() && System.currentTimeMillis() < end) Thread.sleep(20)
    // Checked again after the loop so a condition met right at the deadline still passes.
    assertTrue(holds())
}

/**
 * Keeps what is printed on standard output until closed.
 */
class OutputCapture : AutoCloseable {
    private val original = System.out
    private val buffer = java.io.ByteArrayOutputStream()

    init {
        System.setOut(java.io.PrintStream(buffer, true))
    }

    val text: String get() = buffer.toString()

    override fun close() = System.setOut(original)
}
