/*
 * Holds, for each kind of ad state change, the listeners waiting on each ad, keyed by ad id.
 * Listeners are added through the subscribe and wait methods or EventBusUtils.addListener, and
 * whoever sees the change fires them with EventBusUtils.notifyListeners. The class never calls a
 * listener itself.
 */
package ir.tapsell.mediation.billboard

class AdStateNotifier {
    val clickListeners = AdListeners<() -> Unit>()
    val failureListeners = AdListeners<() -> Unit>()
    val closureListeners = AdListeners<() -> Unit>()
    val impressionListeners = AdListeners<() -> Unit>()

    /**
     * Each listener is told whether the ad is shown.
     */
    val visibilityListeners = AdListeners<(Boolean) -> Unit>()
    val tappedListeners = AdListeners<() -> Unit>()
    val displayedListeners = AdListeners<() -> Unit>()
    val dismissedListeners = AdListeners<() -> Unit>()
    val finishedListeners = AdListeners<() -> Unit>()
    val skippedListeners = AdListeners<() -> Unit>()

    fun subscribeOnClick(adId: String, listener: () -> Unit) =
        EventBusUtils.addListener(clickListeners, adId, listener)

    fun subscribeOnFailure(adId: String, listener: () -> Unit) =
        EventBusUtils.addListener(failureListeners, adId, listener)

    fun subscribeOnClosure(adId: String, listener: () -> Unit) =
        EventBusUtils.addListener(closureListeners, adId, listener)

    /**
     * Despite its name, this adds to impressionListeners like the others. The class offers no way
     * to remove a listener, so it runs on every later impression of that ad.
     */
    fun waitOnImpression(adId: String, listener: () -> Unit) =
        EventBusUtils.addListener(impressionListeners, adId, listener)
}
