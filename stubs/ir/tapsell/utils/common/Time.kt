// Stand-in for the SDK core's time and id utilities, written from this module's calls.
package ir.tapsell.utils.common

import java.util.UUID

/**
 * A length of time, kept in milliseconds; equal and ordered by that length.
 */
data class Time(val millis: Long) : Comparable<Time> {
    operator fun minus(other: Time) = Time(millis - other.millis)

    override fun compareTo(other: Time) = millis.compareTo(other.millis)
}

fun millis(value: Long) = Time(value)

@JvmName("longMillis")
fun Long.millis() = Time(this)

fun now() = Time(System.currentTimeMillis())

object IdGenerator {
    fun generateId(): String = UUID.randomUUID().toString()
}
