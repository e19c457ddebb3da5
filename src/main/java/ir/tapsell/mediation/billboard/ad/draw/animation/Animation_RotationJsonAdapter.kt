/*
 * Converts Animation.Rotation objects to and from JSON objects with the keys values, pivotX,
 * pivotY and config, and hands each value to an adapter taken from the given Moshi instance.
 * fromJson reads the keys in any order into locals. It records in a bit mask which pivots it saw.
 * It then calls the Rotation constructor directly, or, when a pivot is absent, calls the
 * default-argument constructor found by reflection and cached in constructorRef. toJson writes all
 * four keys back in a fixed order.
 */
package ir.tapsell.mediation.billboard.ad.draw.animation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import ir.tapsell.mediation.billboard.ad.draw.animation.Animation.Rotation
import java.lang.reflect.Constructor

class Animation_RotationJsonAdapter(moshi: Moshi)
        : JsonAdapter<Rotation>() {

    /**
     * selectName returns the position of the matched key in this list, so the when branches 0 to 3
     * depend on this exact order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("values", "pivotX", "pivotY",
                "config")

    private val valuesAdapter: JsonAdapter<List<Float>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
                Float::class.javaObjectType), emptySet(), "values")

    /**
     * Shared by pivotX and pivotY; the name passed here only labels the adapter.
     */
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
            emptySet(), "pivotX")

    private val configAdapter: JsonAdapter<AnimationConfig> =
        moshi.adapter(AnimationConfig::class.java, emptySet(), "config")

    /**
     * Filled on the first call that takes the reflective path. Concurrent first calls may each
     * look it up, and whichever value is stored is reused by later calls.
     */
    @Volatile
    private var constructorRef: Constructor<Rotation>? = null

    override fun fromJson(reader: JsonReader): Rotation {
        var values: List<Float>? = null
        var pivotX: Float = 0f
        var pivotY: Float = 0f
        var config: AnimationConfig? = null
        // Starts with every bit set. Bit i is cleared when the constructor parameter at position i
        // is read, and only pivotX (bit 1) and pivotY (bit 2) are tracked.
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
                // A repeated key overwrites the earlier value, while an explicit JSON null throws
                // instead of being ignored.
                values = this.valuesAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("values", "values", reader)
            }
            1 -> {
                pivotX = this.floatAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("pivotX", "pivotX", reader)
                mask = mask and (1 shl 1).inv()
            }
            2 -> {
                pivotY = this.floatAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("pivotY", "pivotY", reader)
                mask = mask and (1 shl 2).inv()
            }
            3 -> {
                config = this.configAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("config", "config", reader)
            }
            }
        }
        reader.endObject()
        // With both pivots read, the mask is -1 & ~2 & ~4 = -7. Any other value means a pivot was
        // missing, so its default must come from Rotation's own declaration; values and config are
        // still required on both paths.
        if (mask == -7) {
            // All parameters with reflection defaults are present.
            return Rotation(
                values = values ?: throw Util.missingProperty("values", "values", reader),
                pivotX = pivotX,
                pivotY = pivotY,
                config = config ?: throw Util.missingProperty("config", "config", reader)
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            @Suppress("UNCHECKED_CAST")
            return (constructorRef ?:
            (Rotation::class.java.getDeclaredConstructor(List::class.java, Float::class.javaPrimitiveType,
                    Float::class.javaPrimitiveType, AnimationConfig::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it })
                    ).newInstance(
                    values ?: throw Util.missingProperty("values", "values", reader),
                    pivotX,
                    pivotY,
                    config ?: throw Util.missingProperty("config", "config", reader),
                    mask,
                    null
            )
        }

    }

    /**
     * Writes every property, including pivots that equal their defaults. A null value throws, so
     * nullable use needs nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: Rotation?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("values")
        this.valuesAdapter.toJson(writer, value_.values)
        writer.name("pivotX")
        this.floatAdapter.toJson(writer, value_.pivotX)
        writer.name("pivotY")
        this.floatAdapter.toJson(writer, value_.pivotY)
        writer.name("config")
        this.configAdapter.toJson(writer, value_.config)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity of 40 is the exact length: 21 characters for the prefix, 18 for the type
        // name and 1 for the closing parenthesis.
        return buildString(40) {
            append("GeneratedJsonAdapter(").append("Animation.Rotation").append(')')
        }
    }
}
