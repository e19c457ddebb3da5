/*
 * Converts AdRequestModel to and from JSON with Moshi, handing each of the three fields to its own
 * adapter, which is fetched from the Moshi instance once at construction. Reading walks the object
 * a single time, matches keys against a fixed name table and skips unknown ones, then builds the
 * model only after the object closes. Writing emits the three keys in a fixed order.
 */
package ir.tapsell.mediation.billboard.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import ir.tapsell.mediation.billboard.ad.load.AdRequest
import ir.tapsell.network.model.DeviceInfoModel

internal class AdRequestModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AdRequestModel>(){
    /**
     * The order matters: selectName returns 0, 1 or 2 by position in this table, and the branches
     * in fromJson rely on those positions.
     */
    private val nameOptions: JsonReader.Options = JsonReader.Options.of("request", "appId", "deviceInfo")

    private val requestAdapter: JsonAdapter<AdRequest> = moshi.adapter(AdRequest::class.java,
        emptySet(), "request")

    private val appIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "appId")

    private val deviceInfoAdapter: JsonAdapter<DeviceInfoModel> = moshi.adapter(DeviceInfoModel::class.java,
        emptySet(), "deviceInfo")

    override fun fromJson(reader: JsonReader): AdRequestModel {
        var request: AdRequest? = null
        var appId: String? = null
        var deviceInfo: DeviceInfoModel? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys give -1; a key that repeats simply overwrites the value read earlier.
            when (reader.selectName(nameOptions)) {
                0 -> {
                    // An explicit JSON null throws here at once, rather than being left for the
                    // missing-property check after the loop.
                    request = requestAdapter.fromJson(reader) ?: throw Util.unexpectedNull("request", "request", reader)
                }
                1 -> {
                    appId = appIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appId", "appId", reader)
                }
                2 -> {
                    deviceInfo = deviceInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceInfo", "deviceInfo", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared throws here; for example, JSON with only request and appId
        // fails on deviceInfo.
        return AdRequestModel(
            request = request ?: throw Util.missingProperty("request", "request", reader),
            appId = appId ?: throw Util.missingProperty("appId", "appId", reader),
            deviceInfo = deviceInfo ?: throw Util.missingProperty("deviceInfo", "deviceInfo", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: AdRequestModel?) {
        if (value == null) {
            // Null models are rejected; callers that need null output must wrap this adapter with
            // nullSafe.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("request")
        requestAdapter.toJson(writer, value.request)
        writer.name("appId")
        appIdAdapter.toJson(writer, value.appId)
        writer.name("deviceInfo")
        deviceInfoAdapter.toJson(writer, value.deviceInfo)
        writer.endObject()
    }

    /**
     * The capacity of 36 is the exact length of the resulting string.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("AdRequestModel").append(')')
    }
}
