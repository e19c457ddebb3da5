/*
 * A loaded ad: its id and the callbacks whose URLs are called for it.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.mediation.billboard.ad.callback.Callback

class BillboardAd(
    val id: String,
    val callbacks: List<Callback>
)
