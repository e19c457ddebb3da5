/*
 * Models the ad events reported for a billboard ad as a closed set of four subclasses, each fixing
 * its own EventType and adding at most one extra field. Every event carries an ad id, device time
 * info, a timestamp and an id. The last two default to the current time and a freshly generated
 * id, but they stay mutable so JSON adapters can restore stored values.
 */
package ir.tapsell.mediation.billboard.ad.event

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ir.tapsell.mediation.network.model.DeviceTimeInfo
import ir.tapsell.mediation.report.Report
import ir.tapsell.utils.common.IdGenerator
import ir.tapsell.utils.common.Time
import ir.tapsell.utils.common.now

sealed class Event(
  @Json(name = "adId") val adId: String,
  @Json(name = "type") val type: EventType,
  @Json(name = "deviceTimeInfo") val deviceTimeInfo: DeviceTimeInfo,
  @Json(name = "time") var time: Time = now(),
  @Json(name = "id") var id: String = IdGenerator.generateId(),
) {
  enum class EventType {
    IMPRESSION, CLOSURE, CLICK, FAILURE
  }

  /**
   * Identity is the id alone: an Event equals any Event or Report whose id matches, whatever its
   * type or other fields, and hashCode follows the same id.
   */
  override fun equals(other: Any?): Boolean {
    if (other is Event) return other.id == id
    return (other as? Report)?.id == id
  }

  override fun hashCode(): Int {
    return id.hashCode()
  }

  @JsonClass(generateAdapter = true)
  class Impression(
    adId: String, deviceTimeInfo: DeviceTimeInfo
  ) : Event(adId = adId, type = EventType.IMPRESSION, deviceTimeInfo = deviceTimeInfo)

  @JsonClass(generateAdapter = true)
  class Closure(
    adId: String, @Json(
      name = "completionState"
    ) val completionState: List<Boolean>, deviceTimeInfo: DeviceTimeInfo
  ) : Event(adId = adId, type = EventType.CLOSURE, deviceTimeInfo = deviceTimeInfo)

  @JsonClass(generateAdapter = true)
  class Click(
    adId: String, @Json(
      name = "elementTag"
    ) val elementTag: String, deviceTimeInfo: DeviceTimeInfo
  ) : Event(adId = adId, type = EventType.CLICK, deviceTimeInfo = deviceTimeInfo)

  @JsonClass(generateAdapter = true)
  class Failure(
    adId: String, @Json(name = "message") val message: String, deviceTimeInfo: DeviceTimeInfo
  ) : Event(adId = adId, type = EventType.FAILURE, deviceTimeInfo = deviceTimeInfo)
}
