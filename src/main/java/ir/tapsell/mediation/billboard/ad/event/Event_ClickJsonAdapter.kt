/*
 * Converts an Event.Click to and from a JSON object with the keys adId, elementTag,
 * deviceTimeInfo, time and id. Reading accepts keys in any order, drops unknown ones, and rejects
 * explicit nulls or a missing required key. Time and id are optional; when absent they keep the
 * constructor defaults. Writing emits all five keys in a fixed order, handing each value to an
 * adapter obtained from the Moshi instance at construction.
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
 * JSON adapter for [Event.Click].
 */
class Event_ClickJsonAdapter(moshi: Moshi) : JsonAdapter<Event.Click>() {
  /**
   * The index order here is what selectName returns, so it must match the branches 0 to 4 in
   * fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
    "adId", "elementTag", "deviceTimeInfo", "time", "id"
  )

  /**
   * One String adapter serves adId, elementTag and id.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "adId")

  private val deviceTimeInfoAdapter: JsonAdapter<DeviceTimeInfo> =
    moshi.adapter(DeviceTimeInfo::class.java, emptySet(), "deviceTimeInfo")

  private val timeAdapter: JsonAdapter<Time> = moshi.adapter(Time::class.java, emptySet(), "time")

  override fun toString(): String = buildString(33) {
    append("GeneratedJsonAdapter(").append("Event.Click").append(')')
  }

  override fun fromJson(reader: JsonReader): Event.Click {
    var adId: String? = null
    var elementTag: String? = null
    var deviceTimeInfo: DeviceTimeInfo? = null
    var time: Time? = null
    var id: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // An unrecognised key yields -1. A present key holding JSON null throws unexpectedNull,
      // unlike an absent key, which is only caught after the loop.
      when (reader.selectName(options)) {
        0 -> adId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adId", "adId", reader)
        1 -> elementTag = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("elementTag", "elementTag",
          reader)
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
    return Event.Click(adId = adId ?: throw Util.missingProperty("adId", "adId", reader),
        elementTag = elementTag ?: throw Util.missingProperty("elementTag", "elementTag", reader),
        deviceTimeInfo = deviceTimeInfo ?: throw Util.missingProperty("deviceTimeInfo", "deviceTimeInfo", reader)).apply {
      // Time and id are not constructor parameters, so they are set afterwards. If the JSON lacks
      // them, for example an object with only the three required keys, the event gets the current
      // time and a new id.
      this.time = time ?: this.time
      this.id = id ?: this.id
    }
  }

  override fun toJson(writer: JsonWriter, value: Event.Click?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("adId")
    stringAdapter.toJson(writer, value.adId)
    writer.name("elementTag")
    stringAdapter.toJson(writer, value.elementTag)
    writer.name("deviceTimeInfo")
    deviceTimeInfoAdapter.toJson(writer, value.deviceTimeInfo)
    writer.name("time")
    timeAdapter.toJson(writer, value.time)
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.endObject()
  }
}
