/*
 * Deferred call that passes a closure event to EventTracker.trackEvent on the given tracker.
 */
package ir.tapsell.mediation.billboard.ad.event

internal class ClosureEventTask(
        private val tracker: EventTracker,
        private val closure: Event.Closure
) : () -> Unit {
    override fun invoke() {
        EventTracker.trackEvent(tracker, closure)
    }
}
