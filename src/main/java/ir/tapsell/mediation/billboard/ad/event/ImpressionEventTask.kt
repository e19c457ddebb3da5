/*
 * Deferred call that passes an impression event to EventTracker.trackEvent on the given tracker.
 */
package ir.tapsell.mediation.billboard.ad.event

internal class ImpressionEventTask(
        private val tracker: EventTracker,
        private val impression: Event.Impression
) : () -> Unit {
    override fun invoke() {
        EventTracker.trackEvent(tracker, impression)
    }
}
