/*
 * Converts Animation.Translation objects to and from JSON objects with the keys xvalues, yvalues
 * and config, using list and config adapters from the given Moshi instance. All three values are
 * required, so there is no mask or reflective constructor: fromJson always builds the object
 * directly. toJson writes the keys in the same fixed order.
 */
package ir.tapsell.mediation.billboard.ad.draw.animation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import ir.tapsell.mediation.billboard.ad.draw.animation.Animation.Translation

class Animation_TranslationJsonAdapter(moshi: Moshi)
    : JsonAdapter<Translation>() {

    /**
     * The when branches 0 to 2 rely on this key order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("xvalues", "yvalues", "config")

    /**
     * Reused for both the x and y lists.
     */
    private val valuesAdapter: JsonAdapter<List<Float>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
                Float::class.javaObjectType), emptySet(), "xValues")

    private val configAdapter: JsonAdapter<AnimationConfig> =
        moshi.adapter(AnimationConfig::class.java, emptySet(), "config")

    /**
     * A key given twice keeps its last value. Unknown keys are skipped together with their values.
     */
    override fun fromJson(reader: JsonReader): Translation {
        var xValues: List<Float>? = null
        var yValues: List<Float>? = null
        var config: AnimationConfig? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
            -1 -> {
                // Unknown name, skip it.
                reader.skipName()
                reader.skipValue()
            }
            0 -> {
                xValues = this.valuesAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("xValues", "xvalues", reader)
            }
            1 -> {
                yValues = this.valuesAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("yValues", "yvalues", reader)
            }
            2 -> {
                config = this.configAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("config", "config", reader)
            }
            }
        }
        reader.endObject()
        // The checks run in parameter order, so when several keys are missing the error names
        // xvalues first.
        return Translation(
            xValues = xValues ?: throw Util.missingProperty("xValues", "xvalues", reader),
            yValues = yValues ?: throw Util.missingProperty("yValues", "yvalues", reader),
            config = config ?: throw Util.missingProperty("config", "config", reader)
        )
    }

    /**
     * A null value throws rather than writing JSON null; wrap the adapter with nullSafe() for
     * nullable fields.
     */
    override fun toJson(writer: JsonWriter, value_: Translation?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("xvalues")
        this.valuesAdapter.toJson(writer, value_.xValues)
        writer.name("yvalues")
        this.valuesAdapter.toJson(writer, value_.yValues)
        writer.name("config")
        this.configAdapter.toJson(writer, value_.config)
        writer.endObject()
    }

    override fun toString(): String {
        // 43 is the exact length: 21 for the prefix, 21 for "Animation.Translation" and 1 for the
        // closing parenthesis.
        return buildString(43) {
            append("GeneratedJsonAdapter(").append("Animation.Translation").append(')')
        }
    }
}
