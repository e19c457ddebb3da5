/*
 * Drives the trigger scheduler through the notifiers it was built with, feeding events straight
 * into them. Each task only appends its name to runs; tests then wait with sleeps or eventually
 * and assert which names ran, in what order, and wall-clock lower bounds from the event that
 * starts each delay.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerScheduler
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerScheduler.TriggerSource
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime.VideoRelative.PlaybackPosition
import ir.tapsell.mediation.utils.common.fetchOrCreate
import ir.tapsell.utils.common.millis
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.util.concurrent.CopyOnWriteArrayList

class TriggerSchedulerTest {
    private val adStateNotifier = AdStateNotifier()
    private val elementStateNotifier = ElementStateNotifier()
    private val videoPlaybackNotifier = VideoPlaybackNotifier()
    private val scheduler = TriggerScheduler(adStateNotifier, elementStateNotifier, videoPlaybackNotifier, StateScheduler())
    private val runs = CopyOnWriteArrayList<String>()

    private fun record(name: String) = Runnable { runs += name }

    @Test
    fun `an exact delay runs once and a repeat under its id restarts it`() {
        val trigger = TriggerTime.Exact(millis(300))
        val start = System.currentTimeMillis()
        scheduler.trigger(trigger, "ad", TriggerSource.AdSource, record("exact"))
        Thread.sleep(150)
        // Same trigger and id "ad" 150 ms later restarts the 300 ms delay, so the one run comes at
        // least 150 + 300 = 450 ms after start.
        scheduler.trigger(trigger, "ad", TriggerSource.AdSource, record("exact"))
        eventually { runs.isNotEmpty() }
        assertTrue(System.currentTimeMillis() - start >= 450)
        // 300 ms more would let a left-over first delay fire; the list must still hold only one
        // name.
        Thread.sleep(300)
        assertEquals(listOf("exact"), runs)
    }

    @Test
    fun `an element trigger runs for its tag and not for another`() {
        val clicked = TriggerTime.ElementRelative("button", TriggerTime.ElementRelative.ElementState.CLICK, millis(50))
        scheduler.trigger(clicked, "ad", TriggerSource.ElementSource("button"), record("click"))
        // Tag "other" must not match "button"; 200 ms is four times the 50 ms delay, so a wrong
        // run would show.
        elementStateNotifier.clickNotifiers.fetchOrCreate("ad").accept("other")
        Thread.sleep(200)
        assertEquals(emptyList<String>(), runs)
        elementStateNotifier.clickNotifiers.fetchOrCreate("ad").accept("button")
        eventually { runs == listOf("click") }
    }

    @Test
    fun `video triggers run their delay after the start, at a quarter and their delay after the end`() {
        val video = VideoPlaybackNotifier.Video("clip", millis(1000))
        videoPlaybackNotifier.elementsByAd["ad"] = listOf(video)
        val source = TriggerSource.PlaybackSource
        scheduler.trigger(TriggerTime.VideoRelative("clip", PlaybackPosition.Start(millis(300))), "ad", source, record("start"))
        scheduler.trigger(TriggerTime.VideoRelative("clip", PlaybackPosition.QuarterPosition), "ad", source, record("quarter"))
        scheduler.trigger(TriggerTime.VideoRelative("clip", PlaybackPosition.Complete(millis(300))), "ad", source, record("end"))
        val start = System.currentTimeMillis()
        video.positionTasks.onProgress(millis(0))
        video.positionTasks.onProgress(millis(200))
        // At 200 of a 1000 ms clip the quarter (250) is not reached and the start task's 300 ms
        // has not passed.
        assertEquals(emptyList<String>(), runs)
        eventually { "start" in runs }
        assertTrue(System.currentTimeMillis() - start >= 300)
        video.positionTasks.onProgress(millis(300))
        video.positionTasks.onProgress(millis(600))
        // Checked without waiting: passing 250 must run the quarter task by the time onProgress
        // returns.
        assertEquals(listOf("start", "quarter"), runs)
        val end = System.currentTimeMillis()
        // 1000 equals the clip's length, counted as complete, which starts the end task's 300 ms.
        video.positionTasks.onProgress(millis(1000))
        eventually { "end" in runs }
        assertTrue(System.currentTimeMillis() - end >= 300)
        assertEquals(listOf("start", "quarter", "end"), runs)
    }

    @Test
    fun `an ad-source task held while the ad is hidden goes on with the time left once shown`() {
        scheduler.trigger(TriggerTime.Exact(millis(1000)), "ad", TriggerSource.AdSource, record("shown"))
        Thread.sleep(500)
        // Hidden 500 ms into the 1000 ms delay; staying hidden 700 ms passes the original
        // deadline, yet nothing may run.
        EventBusUtils.notifyListeners(adStateNotifier.visibilityListeners, "ad") { it(false) }
        Thread.sleep(700)
        assertEquals(emptyList<String>(), runs)
        val shown = System.currentTimeMillis()
        EventBusUtils.notifyListeners(adStateNotifier.visibilityListeners, "ad") { it(true) }
        eventually { runs.isNotEmpty() }
        val waited = System.currentTimeMillis() - shown
        // About 500 ms remain, so 400 to 900 allows for drift while ruling out an immediate run or
        // a restart from the full 1000.
        assertTrue(waited in 400 until 900, "waited $waited ms")
        Thread.sleep(100)
        assertEquals(listOf("shown"), runs)
    }
}
