/*
 * Helpers over per-ad listener maps. Adding creates the ad's list on first use, and notifying
 * calls each listener of one ad in insertion order.
 */
package ir.tapsell.mediation.billboard

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Listeners kept per ad id.
 */
typealias AdListeners<T> = ConcurrentHashMap<String, MutableList<T>>

object EventBusUtils {
    fun <T> addListener(listeners: MutableMap<String, MutableList<T>>, adId: String, listener: T) {
        // computeIfAbsent creates the list at most once per ad. The copy-on-write list lets a
        // listener be added while a notification is iterating.
        listeners.computeIfAbsent(adId) { CopyOnWriteArrayList() }.add(listener)
    }

    /**
     * Tells the listeners of one ad that their event happened.
     */
    fun <T> notifyListeners(listeners: Map<String, List<T>>, adId: String, call: (T) -> Unit) {
        // An ad with no listeners is skipped without error.
        listeners[adId]?.forEach(call)
    }
}
