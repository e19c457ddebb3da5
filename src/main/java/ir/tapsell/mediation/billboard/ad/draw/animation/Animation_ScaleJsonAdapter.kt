/*
 * Converts Animation.Scale objects to and from JSON objects with the keys xvalues, yvalues,
 * pivotX, pivotY and config, reading them in any order and writing them in that fixed order.
 * fromJson keeps a bit mask of which pivots appeared. When both are present it calls the Scale
 * constructor directly. Otherwise it calls the default-argument constructor, looked up by
 * reflection once and kept in constructorRef, and passes the mask so the missing pivots take their
 * declared defaults.
 */
package ir.tapsell.mediation.billboard.ad.draw.animation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import ir.tapsell.mediation.billboard.ad.draw.animation.Animation.Scale
import java.lang.reflect.Constructor

class Animation_ScaleJsonAdapter(moshi: Moshi)
    : JsonAdapter<Scale>() {

    /**
     * The JSON keys are lowercase "xvalues" and "yvalues", while the properties are xValues and
     * yValues. The error helpers below receive the property name first and the JSON key second.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("xvalues", "yvalues", "pivotX", "pivotY",
                "config")

    /**
     * One adapter serves both the x and y lists.
     */
    private val valuesAdapter: JsonAdapter<List<Float>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
                Float::class.javaObjectType), emptySet(), "xValues")

    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
            emptySet(), "pivotX")

    private val configAdapter: JsonAdapter<AnimationConfig> =
        moshi.adapter(AnimationConfig::class.java, emptySet(), "config")

    /**
     * Cached after the first reflective construction and reused for every later call.
     */
    @Volatile
    private var constructorRef: Constructor<Scale>? = null

    override fun fromJson(reader: JsonReader): Scale {
        var xValues: List<Float>? = null
        var yValues: List<Float>? = null
        var pivotX: Float = 0f
        var pivotY: Float = 0f
        var config: AnimationConfig? = null
        // Bits follow constructor positions: xValues 0, yValues 1, pivotX 2, pivotY 3, config 4.
        // Only bits 2 and 3 are ever cleared.
        var mask: Int = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
            -1 -> {
                // Unknown name, skip it.
                reader.skipName()
                reader.skipValue()
            }
            0 -> {
                // An explicit JSON null throws right away. A key that never appears is caught only
                // after endObject.
                xValues = this.valuesAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("xValues", "xvalues", reader)
            }
            1 -> {
                yValues = this.valuesAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("yValues", "yvalues", reader)
            }
            2 -> {
                pivotX = this.floatAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("pivotX", "pivotX", reader)
                mask = mask and (1 shl 2).inv()
            }
            3 -> {
                pivotY = this.floatAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("pivotY", "pivotY", reader)
                mask = mask and (1 shl 3).inv()
            }
            4 -> {
                config = this.configAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("config", "config", reader)
            }
            }
        }
        reader.endObject()
        // Both pivots read gives -1 & ~4 & ~8 = -13. For example, JSON with only pivotX clears
        // just bit 2, which leaves -5, so the reflective branch runs with bit 3 set to request
        // pivotY's default.
        if (mask == -13) {
            // All parameters with reflection defaults are present.
            return Scale(
                xValues = xValues ?: throw Util.missingProperty("xValues", "xvalues", reader),
                yValues = yValues ?: throw Util.missingProperty("yValues", "yvalues", reader),
                pivotX = pivotX,
                pivotY = pivotY,
                config = config ?: throw Util.missingProperty("config", "config", reader)
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            @Suppress("UNCHECKED_CAST")
            return (constructorRef ?:
            (Scale::class.java.getDeclaredConstructor(List::class.java, List::class.java, Float::class.javaPrimitiveType,
                    Float::class.javaPrimitiveType, AnimationConfig::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it })
                    ).newInstance(
                    xValues ?: throw Util.missingProperty("xValues", "xvalues", reader),
                    yValues ?: throw Util.missingProperty("yValues", "yvalues", reader),
                    pivotX,
                    pivotY,
                    config ?: throw Util.missingProperty("config", "config", reader),
                    mask,
                    null
            )
        }

    }

    /**
     * Always writes all five keys, even when a pivot equals its default. A null value throws
     * unless the adapter is wrapped with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: Scale?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("xvalues")
        this.valuesAdapter.toJson(writer, value_.xValues)
        writer.name("yvalues")
        this.valuesAdapter.toJson(writer, value_.yValues)
        writer.name("pivotX")
        this.floatAdapter.toJson(writer, value_.pivotX)
        writer.name("pivotY")
        this.floatAdapter.toJson(writer, value_.pivotY)
        writer.name("config")
        this.configAdapter.toJson(writer, value_.config)
        writer.endObject()
    }

    override fun toString(): String {
        // 37 is the exact length: 21 for the prefix, 15 for "Animation.Scale" and 1 for the
        // closing parenthesis.
        return buildString(37) {
            append("GeneratedJsonAdapter(").append("Animation.Scale").append(')')
        }
    }
}
