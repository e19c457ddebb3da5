/*
 * Hooks each callback of a billboard ad to the event that should fire it, then turns the fired
 * callback into a background task. Click, failure, closure and impression callbacks register a
 * listener with AdStateNotifier under the ad id. Custom callbacks go through TriggerScheduler with
 * their own trigger time instead. Every path ends in scheduleCallbackTask, called inside
 * cpuExecutor, which hands TaskScheduler the callback's URL, tag and report data.
 */
package ir.tapsell.mediation.billboard.ad.callback

import ir.tapsell.internal.cpuExecutor
import ir.tapsell.internal.task.TaskScheduler
import ir.tapsell.internal.task.taskDataOf
import ir.tapsell.mediation.billboard.AdStateNotifier
import ir.tapsell.mediation.billboard.BillboardAd
import ir.tapsell.mediation.billboard.OnboardAdsHolder
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerScheduler
import ir.tapsell.mediation.billboard.tasks.CallbackCallerTask

internal class CallbackDispatcher(
    private val adStateNotifier: AdStateNotifier,
    private val onboardAdsHolder: OnboardAdsHolder,
    private val triggerScheduler: TriggerScheduler,
    private val taskScheduler: TaskScheduler
) {
    fun dispatchAd(ad: BillboardAd) {
        // Each callback is registered on its own, so an ad with two click callbacks adds two
        // separate click listeners.
        ad.callbacks.forEach { callback ->
            when(callback.type) {
                Callback.Type.CLICK -> {
                    adStateNotifier.subscribeOnClick(ad.id) {
                        cpuExecutor { scheduleCallbackTask(ad.id, callback) }
                    }
                }
                Callback.Type.FAILURE -> {
                    adStateNotifier.subscribeOnFailure(ad.id) {
                        cpuExecutor { scheduleCallbackTask(ad.id, callback) }
                    }
                }
                Callback.Type.CLOSURE -> {
                    adStateNotifier.subscribeOnClosure(ad.id) {
                        cpuExecutor { scheduleCallbackTask(ad.id, callback) }
                    }
                }
                Callback.Type.IMPRESSION -> {
                    adStateNotifier.waitOnImpression(ad.id) {
                        cpuExecutor { scheduleCallbackTask(ad.id, callback) }
                    }
                }
                Callback.Type.CUSTOM -> {
                    // A CUSTOM-typed callback that is not a Callback.Custom has no trigger time
                    // and is skipped; return@forEach moves on to the next callback rather than
                    // leaving dispatchAd.
                    val customCallback = callback as? Callback.Custom ?: return@forEach
                    triggerScheduler.trigger(
                        customCallback.triggerTime,
                        ad.id,
                        TriggerScheduler.TriggerSource.AdSource
                    ) {
                        runCallback(ad, callback)
                    }
                }
                else -> {
                    // Unknown!
                }
            }
        }
    }

    /**
     * Custom triggers reach the same cpuExecutor-wrapped scheduling step that the event listeners
     * use inline.
     */
    private fun runCallback(ad: BillboardAd, callback: Callback) {
        cpuExecutor {scheduleCallbackTask(ad.id, callback)}
    }

    /**
     * The task name joins the ad id and callback tag with a tilde, so ad "a1" with tag "click"
     * gives "a1~click". The callback's tryCount goes into the task options.
     */
    private fun scheduleCallbackTask(id: String, callback: Callback) {
        taskScheduler.scheduleTask(
            CallbackCallerTask.Options(callback.tryCount),
            "$id~${callback.tag}",
            taskDataOf(
                "input-data-ad-id" to id,
                "input-data-tag" to callback.tag,
                "input-data-url" to callback.url,
                "input-data-failure-report" to callback.failureReport,
                "input-data-success-report" to callback.successReport
            )
        )
    }
}
