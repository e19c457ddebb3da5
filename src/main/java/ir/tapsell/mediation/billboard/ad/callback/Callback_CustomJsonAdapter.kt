/*
 * Converts Callback.Custom to and from a JSON object. It handles the five shared callback keys
 * plus triggerTime, whose value is decoded and encoded by whatever TriggerTime adapter the Moshi
 * instance supplies. fromJson collects all six values in any order, skips unknown keys and then
 * demands every one before building the Custom. toJson writes the six keys in a fixed order and
 * leaves out type, which Custom sets itself.
 */
package ir.tapsell.mediation.billboard.ad.callback

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime

class Callback_CustomJsonAdapter(moshi: Moshi) : JsonAdapter<Callback.Custom>() {
    /**
     * triggerTime sits at index 5, matching the extra branch in fromJson, and any reordering must
     * be mirrored there.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("tag", "url", "tryCount",
            "successReport", "failureReport", "triggerTime")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "tag")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "tryCount")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "successReport")

    /**
     * Obtained from the Moshi instance, so how a TriggerTime looks in JSON is decided by that
     * adapter, not by this class.
     */
    private val triggerTimeAdapter: JsonAdapter<TriggerTime> =
            moshi.adapter(TriggerTime::class.java, emptySet(), "triggerTime")

    /**
     * Each local stays null until its key is read, and a later duplicate key replaces the earlier
     * value.
     */
    override fun fromJson(reader: JsonReader): Callback.Custom {
        var tag: String? = null
        var url: String? = null
        var tryCount: Int? = null
        var successReport: Boolean? = null
        var failureReport: Boolean? = null
        var triggerTime: TriggerTime? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> tag = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("tag", "tag", reader)
                1 -> url = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("url", "url", reader)
                2 -> tryCount = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("tryCount", "tryCount", reader)
                3 -> successReport = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("successReport", "successReport", reader)
                4 -> failureReport = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("failureReport", "failureReport", reader)
                // An explicit null for triggerTime is rejected here just like the shared fields,
                // so a Custom can never hold a null TriggerTime.
                5 -> triggerTime = triggerTimeAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("triggerTime", "triggerTime", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well as the name keeps the reader aligned on the next
                    // key, even when the skipped value is a nested object or an array.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Every property is required, so an object missing only triggerTime still fails with
        // missingProperty("triggerTime") rather than building a Custom.
        return Callback.Custom(
                tag = tag ?: throw Util.missingProperty("tag", "tag", reader),
                url = url ?: throw Util.missingProperty("url", "url", reader),
                tryCount = tryCount ?: throw Util.missingProperty("tryCount", "tryCount", reader),
                successReport = successReport ?: throw Util.missingProperty("successReport",
                        "successReport", reader),
                failureReport = failureReport ?: throw Util.missingProperty("failureReport",
                        "failureReport", reader),
                triggerTime = triggerTime ?: throw Util.missingProperty("triggerTime", "triggerTime",
                        reader)
        )
    }

    /**
     * Throws on null instead of writing a JSON null, so nullable values must be wrapped with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: Callback.Custom?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tag")
        stringAdapter.toJson(writer, value_.tag)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("tryCount")
        intAdapter.toJson(writer, value_.tryCount)
        writer.name("successReport")
        booleanAdapter.toJson(writer, value_.successReport)
        writer.name("failureReport")
        booleanAdapter.toJson(writer, value_.failureReport)
        writer.name("triggerTime")
        // Delegates to the TriggerTime adapter, so the nested value's shape follows that adapter.
        triggerTimeAdapter.toJson(writer, value_.triggerTime)
        writer.endObject()
    }

    /**
     * 21 characters of prefix, 15 for Callback.Custom and 1 for the closing parenthesis make the
     * 37 reserved here.
     */
    override fun toString(): String = buildString(capacity = 37) {
        append("GeneratedJsonAdapter(").append("Callback.Custom").append(')')
    }
}
