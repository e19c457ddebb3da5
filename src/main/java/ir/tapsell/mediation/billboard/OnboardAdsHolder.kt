/*
 * Concurrent map from ad id to loaded ad; the example hands the same holder to the dispatcher and
 * the tracker.
 */
package ir.tapsell.mediation.billboard

import java.util.concurrent.ConcurrentHashMap

/**
 * The loaded ads by id.
 */
class OnboardAdsHolder {
    val ads = ConcurrentHashMap<String, BillboardAd>()
}
