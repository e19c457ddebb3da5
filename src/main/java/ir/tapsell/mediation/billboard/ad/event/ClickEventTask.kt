/*
 * Wraps a click event with its tracker so running it calls EventTracker.trackEvent.
 */
package ir.tapsell.mediation.billboard.ad.event

internal class ClickEventTask(
        private val tracker: EventTracker,
        private val click: Event.Click
) : () -> Unit {
    override fun invoke() {
        EventTracker.trackEvent(tracker, click)
    }
}
