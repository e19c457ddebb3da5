/*
 * Deferred call that passes a failure event to EventTracker.trackEvent on the given tracker.
 */
package ir.tapsell.mediation.billboard.ad.event

internal class FailureEventTask(
        private val tracker: EventTracker,
        private val failure: Event.Failure
) : () -> Unit {
    override fun invoke() {
        EventTracker.trackEvent(tracker, failure)
    }
}
