/*
 * Keeps a stored queue of billboard ad events and pushes them to the server in batches. trackEvent
 * drops duplicates, caps the queue, stores the event and signals eventRelay. The relay's
 * subscriber, set up in init, runs sendEvents on the CPU executor. sendEvents serializes a
 * snapshot of the queue and removes those events only after the courier reports success, so a
 * failed send leaves them queued for the next signal.
 */
package ir.tapsell.mediation.billboard.ad.event

import com.squareup.moshi.Types

import ir.tapsell.internal.TapsellConfig
import ir.tapsell.internal.cpuExecutor
import ir.tapsell.internal.TapsellStorage
import ir.tapsell.internal.log.LogLevel
import ir.tapsell.internal.log.Tlog
import ir.tapsell.internal.task.TaskScheduler
import ir.tapsell.mediation.billboard.AdStateNotifier
import ir.tapsell.mediation.billboard.NetworkCourier
import ir.tapsell.mediation.billboard.OnboardAdsHolder
import ir.tapsell.mediation.time.DeviceTimeProvider
import ir.tapsell.moshi.TapsellMoshi
import ir.tapsell.utils.common.rx.PublishRelay
import ir.tapsell.utils.common.rx.justDo

internal class EventTracker(
        private val taskScheduler: TaskScheduler,
        private val networkCourier: NetworkCourier,
        private val tapsellConfig: TapsellConfig,
        private val adStateNotifier: AdStateNotifier,
        private val onboardAdsHolder: OnboardAdsHolder,
        private val deviceTimeProvider: DeviceTimeProvider,
        moshi: TapsellMoshi,
        storage: TapsellStorage
) {
    private val eventListAdapter = lazy {
        val type = Types.newParameterizedType(List::class.java, Event::class.java)
        moshi.adapter<List<Event>>(type)
    }

    private val eventAdapter = lazy {
        moshi.adapter(Event::class.java)
    }

    /**
     * Queue kept in TapsellStorage under this key and shared by trackEvent and sendEvents.
     */
    private val storedEvents = storage.createStoredList("billboard-ad-events", Event::class.java)

    val eventRelay = PublishRelay<Boolean>()

    init {
        // Each signal schedules a send of the whole queue, not just the new event; because
        // sendEvents is synchronized, overlapping signals never send at the same time.
        eventRelay.justDo(onNext = { cpuExecutor { sendEvents() } })
    }

    /**
     * Sends every stored event as one list, one send at a time. The sent events leave the list
     * only once the server has taken them.
     */
    @Synchronized
    private fun sendEvents() {
        val events = storedEvents.toList().ifEmpty { return }
        if (networkCourier.sendEvents(eventListAdapter.value.toJson(events))) {
            // Removes only the snapshot, so events added while the request ran stay queued for the
            // next send.
            EventBatchLogger(events) { storedEvents.removeAll(events) }()
        }
    }

    companion object {
        fun trackEvent(tracker: EventTracker, event: Event) =
                if (tracker.storedEvents.contains(event)) {
                    Tlog.warn(
                            "Billboard", "Event",
                            "Duplicate ad event was provided",
                            "event" to tracker.eventAdapter.value.toJson(event)
                    )
                } else {
                    // With the default cap of 1500, a 1501st event finds 1500 stored and wipes
                    // them all, so the queue then holds only that new event.
                    if (tracker.storedEvents.size() >= tracker.tapsellConfig.getInteger(
                                     "billboardMaxStoredEventsCount",
                                     1500
                             )
                    ) {
                        Tlog.warn(
                                "Billboard", "Event",
                                "Too many events are already pending. The storage will be wiped out."
                        )
                        tracker.storedEvents.clear()
                    }
                    Tlog.info.message("New event was provided").withTag("Billboard", "Event")
                            .useLogCatLevel(LogLevel.TRACE)
                            .withData("event", tracker.eventAdapter.value.toJson(event)).log()
                    tracker.storedEvents.add(event)
                    tracker.eventRelay.accept(true)
                }
    }

}
