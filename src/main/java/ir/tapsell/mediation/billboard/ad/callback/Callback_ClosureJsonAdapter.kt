/*
 * Reads and writes Callback.Closure as a JSON object carrying tag, url, tryCount, successReport
 * and failureReport. Reading fills one nullable local per key while looping over the object, then
 * checks that none is still null before calling the Closure constructor. Writing emits the same
 * keys in the same order. Closure fixes its type in its own constructor, so no type key passes
 * through this adapter.
 */
package ir.tapsell.mediation.billboard.ad.callback

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class Callback_ClosureJsonAdapter(moshi: Moshi) : JsonAdapter<Callback.Closure>() {
    /**
     * The when in fromJson maps the index selectName returns back to a field, so this list and
     * those branches must change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("tag", "url", "tryCount",
            "successReport", "failureReport")

    /**
     * One String adapter serves both tag and url; the name passed here only labels errors.
     */
    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "tag")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "tryCount")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "successReport")

    /**
     * Decoding does not depend on key order, because each branch only stores its value and nothing
     * is checked until the loop ends.
     */
    override fun fromJson(reader: JsonReader): Callback.Closure {
        var tag: String? = null
        var url: String? = null
        var tryCount: Int? = null
        var successReport: Boolean? = null
        var failureReport: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key present with a null value fails here immediately and names the key in the
                // error, which is distinct from the missing-key failure below.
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
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // An unrecognised key is consumed along with its value so the loop can carry
                    // on with the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For {"tag":"t","url":"u","tryCount":2,"successReport":true} the loop ends with
        // failureReport still null, so this step throws missingProperty for failureReport instead
        // of defaulting it to false.
        return Callback.Closure(
                tag = tag ?: throw Util.missingProperty("tag", "tag", reader),
                url = url ?: throw Util.missingProperty("url", "url", reader),
                tryCount = tryCount ?: throw Util.missingProperty("tryCount", "tryCount", reader),
                successReport = successReport ?: throw Util.missingProperty("successReport",
                        "successReport", reader),
                failureReport = failureReport ?: throw Util.missingProperty("failureReport",
                        "failureReport", reader)
        )
    }

    /**
     * Writing fails fast on null, so nullable values must go through nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: Callback.Closure?) {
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
        writer.endObject()
    }

    /**
     * 21 characters of prefix, 16 for Callback.Closure and 1 for the closing parenthesis give
     * exactly 38.
     */
    override fun toString(): String = buildString(capacity = 38) {
        append("GeneratedJsonAdapter(").append("Callback.Closure").append(')')
    }
}
