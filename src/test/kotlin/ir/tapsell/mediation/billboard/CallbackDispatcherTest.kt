/*
 * Runs CallbackDispatcher against real local HTTP servers and checks which callback URLs are
 * requested, when, and how often. The dispatcher is built with the same AdStateNotifier that the
 * tests then fire; that link turns a notified click or impression into its callback. Every test
 * gets fresh instances, and the server is stopped after each one.
 */
package ir.tapsell.mediation.billboard

import com.sun.net.httpserver.HttpServer
import ir.tapsell.internal.task.TaskScheduler
import ir.tapsell.mediation.billboard.ad.callback.Callback
import ir.tapsell.mediation.billboard.ad.callback.CallbackDispatcher
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerScheduler
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime
import ir.tapsell.utils.common.millis
import localserver.LocalServer
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicInteger

class CallbackDispatcherTest {
    private val server = LocalServer()
    private val adStateNotifier = AdStateNotifier()
    private val dispatcher = CallbackDispatcher(
        adStateNotifier, OnboardAdsHolder(),
        TriggerScheduler(adStateNotifier, ElementStateNotifier(), VideoPlaybackNotifier(), StateScheduler()),
        TaskScheduler()
    )

    @AfterEach
    fun stop() = server.stop()

    private fun paths() = server.requests.map { it.path }.sorted()

    @Test
    fun `each callback calls its URL once at its moment`() {
        val url = server.url
        val start = System.currentTimeMillis()
        // Only click and impression are fired, so the closure and failure URLs must never be
        // called. The custom callback has an exact 400 ms trigger and needs no event.
        dispatcher.dispatchAd(BillboardAd("ad", listOf(
            Callback.Click("click", "$url/click", 3, true, true),
            Callback.Impression("impression", "$url/impression", 3, true, true),
            Callback.Closure("closure", "$url/closure", 3, true, true),
            Callback.Failure("failure", "$url/failure", 3, true, true),
            Callback.Custom("custom", "$url/custom", 3, true, true, TriggerTime.Exact(millis(400)))
        )))
        EventBusUtils.notifyListeners(adStateNotifier.clickListeners, "ad") { it() }
        EventBusUtils.notifyListeners(adStateNotifier.impressionListeners, "ad") { it() }
        eventually { "/custom" in paths() }
        // The custom request must not arrive earlier than 400 ms after dispatch.
        assertTrue(System.currentTimeMillis() - start >= 400)
        // The extra 200 ms gives any stray or repeated call time to arrive before the exact list
        // is checked. Paths are sorted because the calls may arrive in any order.
        Thread.sleep(200)
        assertEquals(listOf("/click", "/custom", "/impression"), paths())
    }

    @Test
    fun `a failing callback is tried tryCount times and its failure is reported`() {
        val attempts = AtomicInteger()
        // Port 0 lets the system pick a free port, read back through address.port. Every request
        // is counted and answered 503 with no body, so each attempt fails.
        val failing = HttpServer.create(InetSocketAddress("localhost", 0), 0).apply {
            createContext("/") {
                attempts.incrementAndGet()
                it.sendResponseHeaders(503, -1)
                it.close()
            }
            start()
        }
        // successReport is false and failureReport is true, so only the final failure line is
        // expected, and it carries the callback's tag.
        OutputCapture().use { output ->
            dispatcher.dispatchAd(BillboardAd("ad", listOf(
                Callback.Click("broken", "http://localhost:${failing.address.port}/broken", 3, false, true)
            )))
            EventBusUtils.notifyListeners(adStateNotifier.clickListeners, "ad") { it() }
            eventually { output.text.contains("Callback call failed") }
            assertTrue(output.text.contains("Tag=broken"))
        }
        failing.stop(0)
        // Checked after the failure log appears, by which point all three attempts have been made.
        assertEquals(3, attempts.get())
    }
}
