/*
 * Turns ad and element state events into pausing or resuming the delayed task with a given id in
 * the TriggerScheduler's stateFullScheduler. One listener pauses it, one resumes it, and the
 * presented listener does either depending on its Boolean. The aliases give each event kind its
 * own name while sharing one of these three behaviours, so a skipped ad and a removed element both
 * pause.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerScheduler

/**
 * Holds the pending task id while its source is away.
 */
class AdTappedListener(
    private val scheduler: TriggerScheduler,
    private val id: String
) : () -> Unit {
    override fun invoke() = scheduler.stateFullScheduler.hold(id)
}

typealias AdDismissedListener = AdTappedListener
typealias AdFinishedListener = AdTappedListener
typealias AdSkippedListener = AdTappedListener
typealias ElementRemovedListener = AdTappedListener
typealias ElementClickedListener = AdTappedListener

/**
 * Lets the pending task id go on once its source is back.
 */
class AdDisplayedListener(
    private val scheduler: TriggerScheduler,
    private val id: String
) : () -> Unit {
    override fun invoke() = scheduler.stateFullScheduler.resume(id)
}

typealias ElementAddedListener = AdDisplayedListener

/**
 * Holds the pending task id while the ad is hidden and lets it go on when the ad is shown.
 */
class AdPresentedListener(
    private val scheduler: TriggerScheduler,
    private val id: String
) : (Boolean) -> Unit {
    /**
     * false pauses the task and true resumes it; AdClosedListener is this same class and follows
     * the same rule.
     */
    override fun invoke(shown: Boolean) =
        if (shown) scheduler.stateFullScheduler.resume(id) else scheduler.stateFullScheduler.hold(id)
}

typealias AdClosedListener = AdPresentedListener
