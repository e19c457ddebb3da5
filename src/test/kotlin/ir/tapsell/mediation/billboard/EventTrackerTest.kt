/*
 * Tests EventTracker's stored event list. Events that cannot be sent are kept in TapsellStorage
 * under the key that stored() reads, and a later tracker over the same folder sends them together.
 * The list also refuses duplicates and is capped through config. Each tracker gets its own
 * TaskScheduler and notifiers but shares the temporary folder; that sharing is how a restart is
 * imitated.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.internal.TapsellConfig
import ir.tapsell.internal.TapsellStorage
import ir.tapsell.internal.task.TaskScheduler
import ir.tapsell.mediation.billboard.ad.event.ClickEventTask
import ir.tapsell.mediation.billboard.ad.event.Event
import ir.tapsell.mediation.billboard.ad.event.EventTracker
import ir.tapsell.mediation.billboard.ad.event.ImpressionEventTask
import ir.tapsell.mediation.time.DeviceTimeProvider
import localserver.LocalServer
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File

class EventTrackerTest {
    @TempDir
    lateinit var folder: File

    private val server = LocalServer()
    /**
     * A server is started and stopped at once, so this URL names a port with no listener and sends
     * to it fail.
     */
    private val deadUrl = LocalServer().run { stop(); "$url/events" }
    private val device = DeviceTimeProvider()

    @AfterEach
    fun stop() = server.stop()

    private fun tracker(url: String, config: TapsellConfig = TapsellConfig()) = EventTracker(
        TaskScheduler(), NetworkCourier(url), config, AdStateNotifier(), OnboardAdsHolder(), device, testMoshi,
        TapsellStorage(folder, testMoshi)
    )

    /**
     * Reads through a fresh storage over the same folder, as a restarted process would.
     */
    private fun stored() = TapsellStorage(folder, testMoshi).createStoredList("billboard-ad-events", Event::class.java).toList()

    @Test
    fun `unsent events outlive a restart and are then sent as one list and logged`() {
        val offline = tracker(deadUrl)
        val impression = Event.Impression("ad", device.getDeviceTimeInfo())
        val click = Event.Click("ad", "button", device.getDeviceTimeInfo())
        // Running the tasks directly tracks the events at once; with sending failing, both stay
        // stored in order.
        ImpressionEventTask(offline, impression)()
        ClickEventTask(offline, click)()
        assertEquals(listOf(impression, click), stored())

        OutputCapture().use { output ->
            tracker(server.url + "/events").eventRelay.accept(true)
            eventually { stored().isEmpty() }
            assertEquals(1, server.requests.size)
            val body = server.requests.single().body
            assertTrue(body.contains(impression.id) && body.contains(click.id), body)
            eventually { output.text.contains("Count={IMPRESSION=1, CLICK=1}") }
        }
    }

    @Test
    fun `a duplicate is refused and reaching the cap wipes the list`() {
        // The config key billboardMaxStoredEventsCount sets the cap to 2.
        val tracker = tracker(deadUrl, TapsellConfig(mapOf("billboardMaxStoredEventsCount" to 2)))
        val first = Event.Impression("ad", device.getDeviceTimeInfo())
        OutputCapture().use { output ->
            EventTracker.trackEvent(tracker, first)
            // The same object again, so the same id: it is refused with a log line, and the list
            // keeps one copy.
            EventTracker.trackEvent(tracker, first)
            assertTrue(output.text.contains("Duplicate ad event was provided"))
        }
        assertEquals(listOf(first), stored())
        val second = Event.Click("ad", "button", device.getDeviceTimeInfo())
        val third = Event.Failure("ad", "broken", device.getDeviceTimeInfo())
        // With the cap at two, the second event fills the list, and the test expects only the
        // third to remain afterwards.
        EventTracker.trackEvent(tracker, second)
        EventTracker.trackEvent(tracker, third)
        assertEquals(listOf(third), stored())
    }
}
