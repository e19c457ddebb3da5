// Stand-in for the SDK core's per-key relay helper.
package ir.tapsell.mediation.utils.common

import ir.tapsell.utils.common.rx.PublishRelay

/**
 * The relay kept under key, created on first use.
 */
fun <K, T> MutableMap<K, PublishRelay<T>>.fetchOrCreate(key: K): PublishRelay<T> =
    synchronized(this) { getOrPut(key) { PublishRelay() } }
