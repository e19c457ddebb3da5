/*
 * Request body that pairs an ad request with the app id and device info, serialized by Moshi under
 * the keys request, appId and deviceInfo.
 */
package ir.tapsell.mediation.billboard.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import ir.tapsell.mediation.billboard.ad.load.AdRequest
import ir.tapsell.network.model.DeviceInfoModel

@JsonClass(generateAdapter = true)
internal data class AdRequestModel(
    @Json(name = "request")
    val request: AdRequest,

    @Json(name = "appId")
    val appId: String,

    @Json(name = "deviceInfo")
    val deviceInfo: DeviceInfoModel
)
