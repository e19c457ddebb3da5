/*
 * Converts Callback.Click to and from a JSON object with the keys tag, url, tryCount,
 * successReport and failureReport. fromJson walks the object once, matching each key against
 * options and decoding its value with the shared String, Int or Boolean adapter. It builds the
 * Click only after all five keys are seen. toJson writes the same five keys, and the type key is
 * neither read nor written because Click sets it itself.
 */
package ir.tapsell.mediation.billboard.ad.callback

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class Callback_ClickJsonAdapter(moshi: Moshi) : JsonAdapter<Callback.Click>() {
    /**
     * selectName returns positions in this list, so the when branches in fromJson depend on this
     * order, and inserting a name shifts every later index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("tag", "url", "tryCount",
            "successReport", "failureReport")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "tag")

    /**
     * Uses the primitive int type, which cannot hold null, so a null tryCount is caught by the
     * explicit check in fromJson.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "tryCount")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "successReport")

    /**
     * Nullable locals record which keys have been seen, and a repeated key overwrites the earlier
     * value. An explicit JSON null throws unexpectedNull at once, while an absent key throws
     * missingProperty only after the object ends.
     */
    override fun fromJson(reader: JsonReader): Callback.Click {
        var tag: String? = null
        var url: String? = null
        var tryCount: Int? = null
        var successReport: Boolean? = null
        var failureReport: Boolean? = null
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
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Keys outside options, such as a type key, are skipped together with their
                    // whole value, nested objects included, so extra fields never fail the read.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Callback.Click(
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
     * Null is rejected here, so callers that need null output must wrap this adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: Callback.Click?) {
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
     * The capacity is the exact output length: 21 characters for the prefix, 14 for Callback.Click
     * and 1 for the closing parenthesis make 36.
     */
    override fun toString(): String = buildString(capacity = 36) {
        append("GeneratedJsonAdapter(").append("Callback.Click").append(')')
    }
}
