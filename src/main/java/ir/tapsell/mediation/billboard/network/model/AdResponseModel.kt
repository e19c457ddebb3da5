/*
 * Models the ad response JSON: an id, a list of pages, reward page strings and optional callbacks.
 * Each page carries its elements, its background color and its timing triggers, and it may add a
 * pause layout with its own triggers, dim level and elements.
 */
package ir.tapsell.mediation.billboard.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import ir.tapsell.mediation.billboard.ad.callback.Callback
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime

@JsonClass(generateAdapter = true)
internal data class AdResponseModel(

    @Json(name = "id")
    val id: String,

    @Json(name = "pages")
    val pages: List<PageModel>,

    @Json(name = "rewardPages")
    val rewardPages: List<String>,

    @Json(name = "callbacks")
    val callbacks: List<Callback>? = null
) {

    @JsonClass(generateAdapter = true)
    internal data class PageModel(
        @Json(name = "tag")
        val tag: String,

        @Json(name = "elements")
        val elements: List<ElementModel>,

        @Json(name = "backgroundColor")
        val backgroundColor: String,

        @Json(name = "dismissTime")
        val dismissTime: TriggerTime?,

        @Json(name = "completeTime")
        val completeTime: TriggerTime = TriggerTime.Exact(),

        @Json(name = "pauseLayout")
        val pauseLayout: PauseLayout? = null
    ) {

        @JsonClass(generateAdapter = true)
        internal data class PauseLayout(

            @Json(name = "appearTime")
            val appearTime: List<TriggerTime>,

            @Json(name = "dismissTime")
            val dismissTime: List<TriggerTime>,

            @Json(name = "windowDimLevel")
            val windowDimLevel: Float,

            @Json(name = "elements")
            val elements: List<ElementModel>
        )
    }
}
