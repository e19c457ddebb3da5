/*
 * Converts DimensionSize.Percentage to and from a JSON object with one required Float field,
 * amount. Unknown names are skipped when reading.
 */
package ir.tapsell.mediation.billboard.ad.draw.size

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DimensionSize_PercentageJsonAdapter(moshi: Moshi) : JsonAdapter<DimensionSize.Percentage>() {

    private val options: JsonReader.Options = JsonReader.Options.of("amount")
    /**
     * Moshi's Float adapter reads a double and narrows it, so a whole JSON number works too:
     * {"amount":50} gives 50.0f.
     */
    private val amountAdapter: JsonAdapter<Float> =
            moshi.adapter(Float::class.java, emptySet(), "amount")

    override fun fromJson(reader: JsonReader): DimensionSize.Percentage {
        reader.beginObject()
        var amount: Float? = null

        while (reader.hasNext()) {
            // Index 0 is "amount". Any other name is skipped together with its value, so extra
            // keys never fail the read.
            when (reader.selectName(options)) {
                0 -> amount = amountAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("amount", "amount", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // The read fails if amount never appeared; an explicit null has already thrown through
        // unexpectedNull.
        return DimensionSize.Percentage(
                amount = amount ?: throw Util.missingProperty("amount", "amount", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: DimensionSize.Percentage?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("amount")
        amountAdapter.toJson(writer, value.amount)

        writer.endObject()
    }

    override fun toString(): String {
        // The capacity of 46 is the exact length of the result: 21 + 24 + 1 characters.
        return buildString(46) {
            append("GeneratedJsonAdapter(").append("DimensionSize.Percentage").append(')')
        }
    }
}
