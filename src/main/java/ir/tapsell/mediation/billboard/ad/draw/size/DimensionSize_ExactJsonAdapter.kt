/*
 * Converts DimensionSize.Exact to and from a JSON object with one required Int field, amount.
 * Unknown names are skipped when reading.
 */
package ir.tapsell.mediation.billboard.ad.draw.size

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DimensionSize_ExactJsonAdapter(moshi: Moshi) : JsonAdapter<DimensionSize.Exact>() {

    private val options: JsonReader.Options = JsonReader.Options.of("amount")
    private val amountAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "amount")

    override fun fromJson(reader: JsonReader): DimensionSize.Exact {
        reader.beginObject()
        var amount: Int? = null

        while (reader.hasNext()) {
            // Index 0 is "amount". For -1 both the unknown name and its whole value are skipped,
            // so nested objects under other keys are passed over.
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

        // A missing amount throws missingProperty, and an explicit null has already thrown above;
        // {"amount":120} gives Exact(120).
        return DimensionSize.Exact(
                amount = amount ?: throw Util.missingProperty("amount", "amount", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: DimensionSize.Exact?) {
        // A null value is refused, so nullable use needs nullSafe.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("amount")
        amountAdapter.toJson(writer, value.amount)

        writer.endObject()
    }

    override fun toString(): String {
        // The capacity of 41 is the exact length of the result: 21 + 19 + 1 characters.
        return buildString(41) {
            append("GeneratedJsonAdapter(").append("DimensionSize.Exact").append(')')
        }
    }
}
