/*
 * Models the report callbacks an ad carries as a sealed hierarchy in which every variant shares a
 * tag, a target url, a tryCount and two flags for success and failure reporting. Each subclass
 * passes its own constant Type to the super-constructor instead of taking it as input, and Custom
 * alone adds a TriggerTime. The companion adapters read and write only the constructor parameters,
 * so the class an adapter builds decides the type field.
 */
package ir.tapsell.mediation.billboard.ad.callback

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime

/**
 * Since every subclass passes a fixed Type, type and the concrete class always agree, so branching
 * on either one selects the same variant.
 */
sealed class Callback(
    @Json(name = "type")
    val type: Type,
    @Json(name = "tag")
    val tag: String,
    @Json(name = "url")
    val url: String,
    @Json(name = "tryCount")
    val tryCount: Int,
    @Json(name = "successReport")
    val successReport: Boolean,
    @Json(name = "failureReport")
    val failureReport: Boolean,
) {

    /**
     * The constructor has no type parameter, so a Click always reports IMPRESSION's sibling value
     * CLICK whatever the JSON contained.
     */
    @JsonClass(generateAdapter = true)
    class Impression(
        tag: String,
        url: String,
        tryCount: Int,
        successReport: Boolean,
        failureReport: Boolean,
    ) : Callback(
        type = Type.IMPRESSION,
        tag = tag,
        url = url,
        tryCount = tryCount,
        successReport = successReport,
        failureReport = failureReport
    )

    @JsonClass(generateAdapter = true)
    class Closure(
        tag: String,
        url: String,
        tryCount: Int,
        successReport: Boolean,
        failureReport: Boolean,
    ) : Callback(
        type = Type.CLOSURE,
        tag = tag,
        url = url,
        tryCount = tryCount,
        successReport = successReport,
        failureReport = failureReport
    )

    @JsonClass(generateAdapter = true)
    class Click(
        tag: String,
        url: String,
        tryCount: Int,
        successReport: Boolean,
        failureReport: Boolean,
    ) : Callback(
        type = Type.CLICK,
        tag = tag,
        url = url,
        tryCount = tryCount,
        successReport = successReport,
        failureReport = failureReport
    )

    @JsonClass(generateAdapter = true)
    class Failure(
        tag: String,
        url: String,
        tryCount: Int,
        successReport: Boolean,
        failureReport: Boolean,
    ) : Callback(
        type = Type.FAILURE,
        tag = tag,
        url = url,
        tryCount = tryCount,
        successReport = successReport,
        failureReport = failureReport
    )

    /**
     * Its adapter treats triggerTime as required like the shared fields, so a JSON object without
     * it fails instead of producing a Custom.
     */
    @JsonClass(generateAdapter = true)
    class Custom(
        tag: String,
        url: String,
        tryCount: Int,
        successReport: Boolean,
        failureReport: Boolean,
        @Json(name = "triggerTime")
        val triggerTime: TriggerTime
    ) : Callback(
        type = Type.CUSTOM,
        tag = tag,
        url = url,
        tryCount = tryCount,
        successReport = successReport,
        failureReport = failureReport
    )

    /**
     * Holds one constant per subclass, and each subclass hard-codes its own constant.
     */
    enum class Type {
        IMPRESSION, CLOSURE, CLICK, FAILURE, CUSTOM
    }
}
