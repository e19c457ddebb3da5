/*
 * Runs once a batch is sent: it logs per-type counts, then runs the callback.
 */
package ir.tapsell.mediation.billboard.ad.event

import ir.tapsell.internal.log.Tlog
import ir.tapsell.mediation.billboard.EventsSentCallback

internal class EventBatchLogger(
        private val events: List<Event>,
        private val callback: EventsSentCallback
) : () -> Unit {
    override fun invoke() {
        Tlog.debug(
                "Billboard", "Event",
                "Events were successfully sent.",
                "Count" to (events.groupBy {
                    it.type
                }.mapValues { it.value.size })
        )
        callback()
    }
}
