/*
 * For each element event kind, maps an ad id to a relay carrying the tags of the affected
 * elements. The example shows a relay being made on first use with fetchOrCreate.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.utils.common.rx.PublishRelay

/**
 * Per ad, relays of the tags of the elements that the event happened to.
 */
class ElementStateNotifier {
    val appearNotifiers = mutableMapOf<String, PublishRelay<String>>()
    val disappearNotifiers = mutableMapOf<String, PublishRelay<String>>()
    val clickNotifiers = mutableMapOf<String, PublishRelay<String>>()
    val addNotifiers = mutableMapOf<String, PublishRelay<String>>()
    val removeNotifiers = mutableMapOf<String, PublishRelay<String>>()
    val clearNotifiers = mutableMapOf<String, PublishRelay<String>>()
}
