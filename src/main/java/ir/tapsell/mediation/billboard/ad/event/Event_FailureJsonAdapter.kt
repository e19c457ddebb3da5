/*
 * Converts an Event.Failure to and from a JSON object with adId, message, deviceTimeInfo, time and
 * id. fromJson walks the object once, collecting each known key into a local variable. It then
 * builds the event from the three required values and overlays time and id when present. toJson
 * writes the five keys back in the same order.
 */
package ir.tapsell.mediation.billboard.ad.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ir.tapsell.mediation.network.model.DeviceTimeInfo
import ir.tapsell.utils.common.Time

/**
 * JSON adapter for [Event.Failure].
 */
class Event_FailureJsonAdapter(moshi: Moshi) : JsonAdapter<Event.Failure>() {
  private val options: JsonReader.Options = JsonReader.Options.of(
    "adId", "message", "deviceTimeInfo", "time", "id"
  )

  /**
   * Shared by adId, message and id, all plain strings.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "adId")

  private val deviceTimeInfoAdapter: JsonAdapter<DeviceTimeInfo> =
    moshi.adapter(DeviceTimeInfo::class.java, emptySet(), "deviceTimeInfo")

  private val timeAdapter: JsonAdapter<Time> = moshi.adapter(Time::class.java, emptySet(), "time")

  /**
   * The buildString capacity only presizes the builder for the fixed label.
   */
  override fun toString(): String = buildString(35) {
    append("GeneratedJsonAdapter(").append("Event.Failure").append(')')
  }

  override fun fromJson(reader: JsonReader): Event.Failure {
    var adId: String? = null
    var message: String? = null
    var deviceTimeInfo: DeviceTimeInfo? = null
    var time: Time? = null
    var id: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // If a key repeats, the later value overwrites the earlier one, since each branch simply
      // reassigns its local variable.
      when (reader.selectName(options)) {
        0 -> adId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adId", "adId", reader)
        1 -> message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message", "message", reader)
        2 -> deviceTimeInfo = deviceTimeInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceTimeInfo",
          "deviceTimeInfo", reader)
        3 -> time = timeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("time", "time", reader)
        4 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        -1 -> {
          // Both the name and its value must be skipped so that the reader lands on the next key.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Event.Failure(adId = adId ?: throw Util.missingProperty("adId", "adId", reader), message = message ?:
        throw Util.missingProperty("message", "message", reader), deviceTimeInfo = deviceTimeInfo ?:
        throw Util.missingProperty("deviceTimeInfo", "deviceTimeInfo", reader)).apply {
      // An event read back with an id keeps its original id, so it stays equal to its earlier copy
      // under Event.equals. Without an id key it gets a new id.
      this.time = time ?: this.time
      this.id = id ?: this.id
    }
  }

  override fun toJson(writer: JsonWriter, value: Event.Failure?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("adId")
    stringAdapter.toJson(writer, value.adId)
    writer.name("message")
    stringAdapter.toJson(writer, value.message)
    writer.name("deviceTimeInfo")
    deviceTimeInfoAdapter.toJson(writer, value.deviceTimeInfo)
    writer.name("time")
    timeAdapter.toJson(writer, value.time)
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.endObject()
  }
}
