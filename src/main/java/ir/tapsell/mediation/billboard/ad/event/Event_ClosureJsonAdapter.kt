/*
 * Converts an Event.Closure to and from a JSON object with adId, completionState, deviceTimeInfo,
 * time and id, following the same pattern as the other event adapters. A required key that is
 * missing or null makes fromJson throw, unknown keys are skipped, and an absent time or id falls
 * back to the value the constructor generated. toJson writes every key in the options order.
 */
package ir.tapsell.mediation.billboard.ad.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import ir.tapsell.mediation.network.model.DeviceTimeInfo
import ir.tapsell.utils.common.Time

/**
 * JSON adapter for [Event.Closure].
 */
class Event_ClosureJsonAdapter(moshi: Moshi) : JsonAdapter<Event.Closure>() {
  private val options: JsonReader.Options = JsonReader.Options.of(
    "adId", "completionState", "deviceTimeInfo", "time", "id"
  )

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "adId")

  /**
   * completionState is read as a List of boxed Boolean, since a parameterized type needs the
   * object class. The list may be empty, and no length is checked here.
   */
  private val listOfBooleanAdapter: JsonAdapter<List<Boolean>> = moshi.adapter(
      Types.newParameterizedType(List::class.java, Boolean::class.javaObjectType), emptySet(),
      "completionState")

  private val deviceTimeInfoAdapter: JsonAdapter<DeviceTimeInfo> =
    moshi.adapter(DeviceTimeInfo::class.java, emptySet(), "deviceTimeInfo")

  private val timeAdapter: JsonAdapter<Time> = moshi.adapter(Time::class.java, emptySet(), "time")

  override fun toString(): String = buildString(35) {
    append("GeneratedJsonAdapter(").append("Event.Closure").append(')')
  }

  override fun fromJson(reader: JsonReader): Event.Closure {
    var adId: String? = null
    var completionState: List<Boolean>? = null
    var deviceTimeInfo: DeviceTimeInfo? = null
    var time: Time? = null
    var id: String? = null
    // The reader must be positioned at an object; beginObject fails on any other token, such as a
    // bare array.
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> adId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adId", "adId", reader)
        1 -> completionState = listOfBooleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("completionState",
          "completionState", reader)
        2 -> deviceTimeInfo = deviceTimeInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceTimeInfo",
          "deviceTimeInfo", reader)
        3 -> time = timeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("time", "time", reader)
        4 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Required values are checked only after endObject, so a missing key is reported once the
    // whole object has been consumed. The error names the first absent key in argument order:
    // adId, then completionState, then deviceTimeInfo.
    return Event.Closure(adId = adId ?: throw Util.missingProperty("adId", "adId", reader),
        completionState = completionState ?: throw Util.missingProperty("completionState", "completionState",
        reader), deviceTimeInfo = deviceTimeInfo ?: throw Util.missingProperty("deviceTimeInfo", "deviceTimeInfo",
        reader)).apply {
      this.time = time ?: this.time
      this.id = id ?: this.id
    }
  }

  override fun toJson(writer: JsonWriter, value: Event.Closure?) {
    // A null value throws instead of being written as JSON null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("adId")
    stringAdapter.toJson(writer, value.adId)
    writer.name("completionState")
    listOfBooleanAdapter.toJson(writer, value.completionState)
    writer.name("deviceTimeInfo")
    deviceTimeInfoAdapter.toJson(writer, value.deviceTimeInfo)
    writer.name("time")
    timeAdapter.toJson(writer, value.time)
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.endObject()
  }
}
