/*
 * Runs a Runnable for an ad after a trigger fires and a delay passes. The trigger can be an
 * element appearing, disappearing or being clicked, a video reaching a playback position, or just
 * a fixed delay. trigger subscribes to the matching per-ad notifier and funnels into
 * scheduleWithDelay. scheduleWithDelay records the task in the shared StateScheduler under the
 * trigger id and queues a timed ScheduledRemoval. It then attaches ad, element or playback
 * listeners chosen by the TriggerSource, each carrying this scheduler and that id.
 */
package ir.tapsell.mediation.billboard.ad.draw.timing

import ir.tapsell.mediation.billboard.AdClosedListener
import ir.tapsell.mediation.billboard.AdDismissedListener
import ir.tapsell.mediation.billboard.AdDisplayedListener
import ir.tapsell.mediation.billboard.AdFinishedListener
import ir.tapsell.mediation.billboard.AdPresentedListener
import ir.tapsell.mediation.billboard.AdSkippedListener
import ir.tapsell.mediation.billboard.AdStateNotifier
import ir.tapsell.mediation.billboard.AdTappedListener
import ir.tapsell.mediation.billboard.ElementAddedListener
import ir.tapsell.mediation.billboard.ElementAppearAction
import ir.tapsell.mediation.billboard.ElementClearAction
import ir.tapsell.mediation.billboard.ElementClickAction
import ir.tapsell.mediation.billboard.ElementClickedListener
import ir.tapsell.mediation.billboard.ElementDisappearAction
import ir.tapsell.mediation.billboard.ElementRemoveAction
import ir.tapsell.mediation.billboard.ElementRemovedListener
import ir.tapsell.mediation.billboard.ElementStateNotifier
import ir.tapsell.mediation.billboard.ElementTagAction
import ir.tapsell.mediation.billboard.EventBusUtils
import ir.tapsell.mediation.billboard.ScheduledRemoval
import ir.tapsell.mediation.billboard.StateScheduler
import ir.tapsell.mediation.billboard.VideoPlaybackNotifier
import ir.tapsell.mediation.billboard.VideoPositionTask
import ir.tapsell.mediation.utils.common.fetchOrCreate
import ir.tapsell.utils.common.Time
import ir.tapsell.utils.common.now
import ir.tapsell.utils.common.rx.justDo

/**
 * All scheduling state lives in the injected StateScheduler, so instances sharing one scheduler
 * also share its pending ids.
 */
class TriggerScheduler(
    val adStateNotifier: AdStateNotifier,
    val elementStateNotifier: ElementStateNotifier,
    val videoPlaybackNotifier: VideoPlaybackNotifier,
    val stateFullScheduler: StateScheduler
) {

    fun trigger(
        triggerTime: TriggerTime,
        adId: String,
        base: TriggerSource,
        todo: Runnable
    ) {
        when (triggerTime) {
            is TriggerTime.ElementRelative -> when (triggerTime.state) {
                // Element notifiers are per ad and created on first use by fetchOrCreate, so
                // subscribing before any element of that ad exists still works.
                TriggerTime.ElementRelative.ElementState.APPEAR -> elementStateNotifier.appearNotifiers.fetchOrCreate(adId).justDo(
                    onNext = ElementAppearAction(triggerTime.elementTag) {
                        scheduleWithDelay(triggerTime.id, base, adId, triggerTime.delay, todo)
                    }
                )
                TriggerTime.ElementRelative.ElementState.DISAPPEAR -> elementStateNotifier.disappearNotifiers.fetchOrCreate(adId).justDo(
                    onNext = ElementDisappearAction(triggerTime.elementTag) {
                        scheduleWithDelay(triggerTime.id, base, adId, triggerTime.delay, todo)
                    }
                )

                TriggerTime.ElementRelative.ElementState.CLICK -> elementStateNotifier.clickNotifiers.fetchOrCreate(adId).justDo(
                    onNext = ElementClickAction(triggerTime.elementTag) {
                        scheduleWithDelay(triggerTime.id, base, adId, triggerTime.delay, todo)
                    }
                )
            }

            is TriggerTime.VideoRelative -> videoPlaybackNotifier.elementsByAd[adId]?.firstOrNull {
                // If the ad has no videos registered, or none has a matching tag, the chain ends
                // in null and nothing is scheduled for this trigger.
                it.tag == triggerTime.videoTag
            }?.let { video ->
                video.positionTasks.wait(
                    VideoPositionTask(triggerTime.position, video) {
                        when (val position = triggerTime.position) {
                            is TriggerTime.VideoRelative.PlaybackPosition.Start -> position.delay
                            is TriggerTime.VideoRelative.PlaybackPosition.Complete -> position.delay
                            else -> null
                        }?.let {
                            // scheduleWithDelay returns Unit, which is non-null, so the elvis
                            // branch runs only when no delay was found.
                            scheduleWithDelay(triggerTime.id, base, adId, it, todo)
                        } ?: todo.run()
                    })
            }

            is TriggerTime.Exact -> scheduleWithDelay(triggerTime.id, base, adId, triggerTime.delay, todo)
        }
    }

    /**
     * The id keys every piece of state created here: the pending entry, the queued removal and
     * each listener, so later events can find this task by id alone.
     */
    fun scheduleWithDelay(id: String, base: TriggerSource, adId: String, delay: Time, todo: Runnable) {
        // Replace any task already pending under the same id
        stateFullScheduler.pending.remove(id)?.let { pending -> stateFullScheduler.taskQueue.remove(pending.todo) }
        // Storing now() with the delay lets the remaining time be worked out later; for example, a
        // 5 s delay recorded at t = 100 s is due at t = 105 s.
        stateFullScheduler.pending[id] = StateScheduler.PendingTask(
            todo,
            now(),
            delay,
        )
        stateFullScheduler.taskQueue.schedule(delay, ScheduledRemoval(stateFullScheduler, id))
        when (base) {

            // Ad-level events (visibility, tap, display) for this ad are bound to the id.
            TriggerSource.AdSource -> {
                EventBusUtils.addListener(adStateNotifier.visibilityListeners, adId, AdClosedListener(this, id))
                EventBusUtils.addListener(adStateNotifier.tappedListeners, adId, AdTappedListener(this, id))
                EventBusUtils.addListener(adStateNotifier.displayedListeners, adId, AdDisplayedListener(this, id))
            }

            is TriggerSource.ElementSource -> {
                // Element listeners are filtered by base.tag, so only events for that one element
                // reach this id.
                elementStateNotifier.addNotifiers.fetchOrCreate(adId).justDo(
                    onNext = ElementTagAction(
                        base.tag,
                        ElementAddedListener(this, id)
                    )
                )
                elementStateNotifier.removeNotifiers.fetchOrCreate(adId).justDo(
                    onNext = ElementRemoveAction(
                        base.tag,
                        ElementRemovedListener(this, id)
                    )
                )
                elementStateNotifier.clearNotifiers.fetchOrCreate(adId).justDo(
                    onNext = ElementClearAction(
                        base.tag,
                        ElementClickedListener(this, id)
                    )
                )
            }

            // Playback outcomes (presented, dismissed, finished, skipped) each get a listener
            // bound to the id.
            TriggerSource.PlaybackSource -> {
                EventBusUtils.addListener(adStateNotifier.visibilityListeners, adId, AdPresentedListener(this, id))
                EventBusUtils.addListener(adStateNotifier.dismissedListeners, adId, AdDismissedListener(this, id))
                EventBusUtils.addListener(adStateNotifier.finishedListeners, adId, AdFinishedListener(this, id))
                EventBusUtils.addListener(adStateNotifier.skippedListeners, adId, AdSkippedListener(this, id))
            }
        }
    }



    /**
     * Selects which family of events scheduleWithDelay listens to; only ElementSource needs data,
     * the element tag.
     */
    sealed class TriggerSource {
        object AdSource : TriggerSource()
        object PlaybackSource : TriggerSource()
        data class ElementSource(val tag: String) : TriggerSource() {
            /**
             * Overrides the data-class default, so the string reads Element(tag=banner) rather
             * than ElementSource(tag=banner).
             */
            override fun toString() = "Element(tag=$tag)"
        }
    }

}
