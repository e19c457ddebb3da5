/*
 * Converts Event.Impression to and from JSON with four fields: adId, deviceTimeInfo, time and id.
 * Reading matches each name against options, rejects explicit nulls and skips unknown names. It
 * then requires adId and deviceTimeInfo, while time and id keep the constructor's values when
 * absent. Writing always emits all four fields in a fixed order.
 */
package ir.tapsell.mediation.billboard.ad.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import ir.tapsell.mediation.network.model.DeviceTimeInfo
import ir.tapsell.utils.common.Time

internal class Event_ImpressionJsonAdapter(
        moshi: Moshi
) : JsonAdapter<Event.Impression>() {
    /**
     * The position of each name in this list is the index selectName returns, so the when branches
     * below must follow the same order.
     */
    private val options = JsonReader.Options.of("adId",
            "deviceTimeInfo",
            "time",
            "id")
    private val adIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "adId")
    private val deviceTimeInfoAdapter: JsonAdapter<DeviceTimeInfo> = moshi.adapter(DeviceTimeInfo::class.java,
            emptySet(), "deviceTimeInfo")
    private val timeAdapter: JsonAdapter<Time> = moshi.adapter(Time::class.java, emptySet(), "time")

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("Event.Impression").append(')')
    }

    override fun fromJson(reader: JsonReader): Event.Impression {
        var adId: String? = null
        var deviceTimeInfo: DeviceTimeInfo? = null
        var time: Time? = null
        var id: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> adId = adIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adId", "adId",
                        reader)
                1 -> deviceTimeInfo = deviceTimeInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceTimeInfo", "deviceTimeInfo",
                        reader)
                2 -> time = timeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("time", "time",
                        reader)
                // id is also a String, so it reuses the adId adapter.
                3 -> id = adIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                -1 -> { // Unknown name, skip it.
                    // Skipping both the name and the value drops the whole pair, which keeps the
                    // reader aligned on the next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only adId and deviceTimeInfo go through the constructor, and a missing one throws with
        // the reader's path.
        return Event.Impression(
                adId = adId ?: throw Util.missingProperty("adId", "adId", reader),
                deviceTimeInfo = deviceTimeInfo ?: throw Util.missingProperty("deviceTimeInfo",
                        "deviceTimeInfo", reader)
        ).apply {
            // time and id are set after construction, so a field absent from the JSON keeps the
            // default the constructor gave it.
            this.time = time ?: this.time
            this.id = id ?: this.id
        }
    }

    override fun toJson(writer: JsonWriter, value: Event.Impression?) {
        if (value == null) {
            // A null value is rejected here rather than written as JSON null; wrapping the adapter
            // with nullSafe handles nullable values.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("adId")
        adIdAdapter.toJson(writer, value.adId)
        writer.name("deviceTimeInfo")
        deviceTimeInfoAdapter.toJson(writer, value.deviceTimeInfo)
        writer.name("time")
        timeAdapter.toJson(writer, value.time)
        writer.name("id")
        adIdAdapter.toJson(writer, value.id)
        writer.endObject()
    }
}
