/*
 * Converts TriggerTime.ElementRelative to and from JSON, covering the three constructor properties
 * plus the id inherited from TriggerTime. elementTag and state are required and may not be null.
 * delay may be absent, and then its default is supplied through a reflective constructor chosen by
 * a bit mask. After construction, any id read from JSON replaces the one the object was created
 * with, and writing emits all four keys so the id survives a round trip.
 */
package ir.tapsell.mediation.billboard.ad.draw.timing

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ir.tapsell.utils.common.Time
import java.lang.reflect.Constructor

public class TriggerTime_ElementRelativeJsonAdapter(moshi: Moshi) :
    JsonAdapter<TriggerTime.ElementRelative>() {
  /**
   * Lists id even though it is not a constructor parameter, because it is applied after
   * construction.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("elementTag", "state", "delay",
      "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "elementTag")

  private val stateAdapter: JsonAdapter<TriggerTime.ElementRelative.ElementState> =
      moshi.adapter(TriggerTime.ElementRelative.ElementState::class.java, emptySet(), "state")

  private val timeAdapter: JsonAdapter<Time> = moshi.adapter(Time::class.java, emptySet(), "delay")

  @Volatile
  private var constructorRef: Constructor<TriggerTime.ElementRelative>? = null

  override fun fromJson(reader: JsonReader): TriggerTime.ElementRelative {
    var elementTag: String? = null
    var state: TriggerTime.ElementRelative.ElementState? = null
    var delay: Time? = null
    var id: String? = null
    // Only delay has a default, so only bit 2 is ever cleared. An absent elementTag or state is
    // caught as a missing property, not through the mask.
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
          // An explicit JSON null throws at once, while a missing key throws only when the object
          // is built.
          elementTag = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("elementTag",
              "elementTag", reader)
        }
        1 -> {
          state = stateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("state", "state",
              reader)
        }
        2 -> {
          delay = timeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("delay", "delay",
              reader)
          mask = mask and 0xFFFFFFFB.toInt()
        }
        3 -> {
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
      }
    }
    reader.endObject()
    // Equality means delay was read, so the cast below cannot see null. Otherwise the mask stays
    // -1 and delay is passed as null with bit 2 set, which makes the constructor use the default
    // of zero milliseconds.
    return if (mask == 0xFFFFFFFB.toInt()) {
      // All parameters present - invoke the constructor directly.
      TriggerTime.ElementRelative(
          elementTag = elementTag ?: throw Util.missingProperty("elementTag", "elementTag",
              reader),
          state = state ?: throw Util.missingProperty("state", "state", reader),
          delay = delay as Time
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          TriggerTime.ElementRelative::class.java.getDeclaredConstructor(String::class.java,
          TriggerTime.ElementRelative.ElementState::class.java, Time::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
          elementTag ?: throw Util.missingProperty("elementTag", "elementTag", reader),
          state ?: throw Util.missingProperty("state", "state", reader),
          delay,
          mask,
          null
      )
    }.apply {
      // A missing id keeps the one assigned when the object was created.
      this.id = id ?: this.id
    }
  }

  override fun toJson(writer: JsonWriter, value: TriggerTime.ElementRelative?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("elementTag")
    stringAdapter.toJson(writer, value.elementTag)
    writer.name("state")
    stateAdapter.toJson(writer, value.state)
    writer.name("delay")
    timeAdapter.toJson(writer, value.delay)
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.endObject()
  }

  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("TriggerTime.ElementRelative").append(')') }
}
