/*
 * Reads and writes a side position with three required fields, elementTag, elementSide and margin,
 * using Moshi. fromJson reads each name once. It passes each known name to that field's adapter
 * and skips any other name. It builds the result only if all three fields were seen. toJson writes
 * the same three names back in a fixed order. The field adapters are taken from the given Moshi
 * once and reused on every call.
 */
package ir.tapsell.mediation.billboard.ad.draw.position

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class Position_SidePositionJsonAdapter(moshi: Moshi) : JsonAdapter<Position.SidePosition>() {

    /**
     * The order here matters, because selectName returns the index of the matched name: 0 is
     * elementTag, 1 is elementSide and 2 is margin.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("elementTag", "elementSide", "margin")
    private val elementTagAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "elementTag")

    private val elementSideAdapter: JsonAdapter<Position.ElementSide> =
            moshi.adapter(Position.ElementSide::class.java, emptySet(), "elementSide")

    private val marginAdapter: JsonAdapter<Int> =
            moshi.adapter(Int::class.java, emptySet(), "margin")

    override fun fromJson(reader: JsonReader): Position.SidePosition {
        reader.beginObject()
        var elementTag: String? = null
        var elementSide: Position.ElementSide? = null
        // Each local stays null until its name is read, which is how a missing field is detected
        // after the loop. A repeated name overwrites the earlier value.
        var margin: Int? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null is rejected at once by unexpectedNull; it is not treated
                // as an absent field.
                0 -> elementTag = elementTagAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                                "elementTag", "elementTag", reader)
                1 -> elementSide = elementSideAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                                "elementSide", "elementSide", reader)
                2 -> margin = marginAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("margin", "margin", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Any field never seen throws missingProperty here, e.g. {"elementTag":"a","margin":4}
        // fails for elementSide.
        return Position.SidePosition(
                elementTag = elementTag ?: throw Util.missingProperty("elementTag", "elementTag",
                        reader),
                elementSide = elementSide ?: throw Util.missingProperty("elementSide", "elementSide",
                        reader),
                margin = margin ?: throw Util.missingProperty("margin", "margin", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Position.SidePosition?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("elementTag")
        elementTagAdapter.toJson(writer, value.elementTag)

        writer.name("elementSide")
        elementSideAdapter.toJson(writer, value.elementSide)

        writer.name("margin")
        marginAdapter.toJson(writer, value.margin)

        writer.endObject()
    }

    override fun toString(): String {
        // The capacity of 43 is the exact length of the result: 21 + 21 + 1 characters.
        return buildString(43) {
            append("GeneratedJsonAdapter(").append("Position.SidePosition").append(')')
        }
    }
}
