/*
 * Converts Size.OrientationSize to and from a JSON object with the keys width, height,
 * dimensionRatio and padding, and hands each value to a nested adapter obtained from the Moshi
 * instance. Reading records in a bit mask which keys appeared, then builds the object either
 * through the plain constructor or, when any key was missing, through a reflective constructor
 * that gives the missing ones their defaults. Writing emits all four keys in a fixed order.
 */
package ir.tapsell.mediation.billboard.ad.draw.size

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class Size_OrientationSizeJsonAdapter(moshi: Moshi) : JsonAdapter<Size.OrientationSize>() {
  /**
   * The order of keys here fixes the indices that selectName returns in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("width", "height", "dimensionRatio", "padding")

  private val dimensionSizeAdapter: JsonAdapter<DimensionSize> =
      moshi.adapter(DimensionSize::class.java, emptySet(), "width")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "dimensionRatio")

  private val paddingAdapter: JsonAdapter<Padding> = moshi.adapter(Padding::class.java, emptySet(),
      "padding")

  /**
   * Caches the reflective constructor after its first lookup. Threads that read it concurrently at
   * first may each look it up, and each stores an equivalent constructor.
   */
  @Volatile
  private var constructorRef: Constructor<Size.OrientationSize>? = null

  override fun fromJson(reader: JsonReader): Size.OrientationSize {
    var width: DimensionSize? = null
    var height: DimensionSize? = null
    var dimensionRatio: String? = null
    var padding: Padding? = null
    // Starts with every bit set, and each key read clears its own bit (width bit 0, height 1,
    // dimensionRatio 2, padding 3), so a repeated key keeps its last value and the same mask.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          width = dimensionSizeAdapter.fromJson(reader)
          mask = mask and 0xFFFFFFFE.toInt()
        }
        1 -> {
          height = dimensionSizeAdapter.fromJson(reader)
          mask = mask and 0xFFFFFFFD.toInt()
        }
        2 -> {
          dimensionRatio = stringAdapter.fromJson(reader)
          mask = mask and 0xFFFFFFFB.toInt()
        }
        3 -> {
          padding = paddingAdapter.fromJson(reader)
          mask = mask and 0xFFFFFFF7.toInt()
        }
      }
    }
    reader.endObject()
    // Only the presence of all four keys clears the low four bits to 0xFFFFFFF0. For example, with
    // just width and padding the mask is 0xFFFFFFF6, so the reflective path runs and the set bits
    // 1 and 2 make height and dimensionRatio take their defaults.
    return if (mask == 0xFFFFFFF0.toInt()) {
      // All parameters present - invoke the constructor directly.
      Size.OrientationSize(
          width = width,
          height = height,
          dimensionRatio = dimensionRatio,
          padding = padding
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          Size.OrientationSize::class.java.getDeclaredConstructor(DimensionSize::class.java,
          DimensionSize::class.java, String::class.java, Padding::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
          width,
          height,
          dimensionRatio,
          padding,
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: Size.OrientationSize?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("width")
    dimensionSizeAdapter.toJson(writer, value.width)
    writer.name("height")
    dimensionSizeAdapter.toJson(writer, value.height)
    writer.name("dimensionRatio")
    stringAdapter.toJson(writer, value.dimensionRatio)
    writer.name("padding")
    paddingAdapter.toJson(writer, value.padding)
    writer.endObject()
  }

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("Size.OrientationSize").append(')') }
}
