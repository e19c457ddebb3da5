/*
 * Converts Shape.Rounded to and from a JSON object whose only field, radius, is required and must
 * not be null.
 */
package ir.tapsell.mediation.billboard.ad.draw.shape

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class Shape_RoundedJsonAdapter(moshi: Moshi) : JsonAdapter<Shape.Rounded>() {

    private val options: JsonReader.Options =
            JsonReader.Options.of("radius")
    private val radiusAdapter: JsonAdapter<Int> =
            moshi.adapter(Int::class.java, emptySet(), "radius")

    override fun fromJson(reader: JsonReader): Shape.Rounded {
        reader.beginObject()
        var radius: Int? = null

        while (reader.hasNext()) {
            // "radius" gives index 0. Any other name gives -1 and is skipped along with its value,
            // so {"radius":8,"x":1} reads as radius 8.
            when (reader.selectName(options)) {
                0 -> radius = radiusAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("radius", "radius", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // If radius is still null here, the name never appeared and missingProperty throws: {}
        // fails, while {"radius":0} gives radius 0.
        return Shape.Rounded(
                radius = radius ?: throw Util.missingProperty("radius", "radius", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Shape.Rounded?) {
        // A null value is refused here, so writing an optional shape needs the nullSafe wrapper
        // named in the message.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("radius")
        radiusAdapter.toJson(writer, value.radius)

        writer.endObject()
    }

    override fun toString(): String {
        // The capacity of 35 is the exact length of the result: 21 + 13 + 1 characters.
        return buildString(35) {
            append("GeneratedJsonAdapter(").append("Shape.Rounded").append(')')
        }
    }
}
