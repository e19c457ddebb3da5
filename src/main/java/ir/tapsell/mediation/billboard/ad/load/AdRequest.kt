/*
 * Request part naming the zone for which an ad is wanted.
 */
package ir.tapsell.mediation.billboard.ad.load

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdRequest(
    val zoneId: String
)
