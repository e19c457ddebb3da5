package ir.tapsell.mediation.billboard.ad.draw.timing

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ir.tapsell.utils.common.IdGenerator
import ir.tapsell.utils.common.Time
import ir.tapsell.utils.common.millis

/**
 * Sealed class representing different types of trigger times.
 */
 sealed class TriggerTime(
    @Json(name = "type") type: TriggerType
) {
    /**
     * The type constructor parameter is not declared val, so it is never stored on the instance.
     * Each subclass fixes its own value.
     */
    enum class TriggerType {
        EXACT,
        VIDEO_PLAYBACK_RELATIVE,
        ELEMENT_RELATIVE
    }

    /**
     * Generated on every construction, including copy(), because it lives outside the primary
     * constructor. It is not part of equals or hashCode. Adapters overwrite it after construction
     * when the JSON carries an "id".
     */
    var id = IdGenerator.generateId()
    /**
     * Exact time representation with a delay
     */
    @JsonClass(generateAdapter = true)
    data class Exact(
        @Json(name = "delay") val delay: Time = 0L.millis()
    ) : TriggerTime(TriggerType.EXACT)

    /**
     * Represents a position in the playback of a tagged video
     */
    @JsonClass(generateAdapter = true)
    data class VideoRelative(
        @Json(name = "videoTag") val videoTag: String,
        @Json(name = "position") val position: PlaybackPosition,
    ) : TriggerTime(TriggerType.VIDEO_PLAYBACK_RELATIVE) {

        /**
         * Sealed class representing a generic playback position
         */
        sealed class PlaybackPosition(
            @Json(name = "type") type: PositionType
        ) {
            /**
             * As with TriggerType, the position type is only passed to the constructor and is not
             * kept as a property.
             */
            enum class PositionType {
                START,
                QUARTER,
                HALF,
                THREE_QUARTER,
                COMPLETE
            }

            /**
             * Represents the start of video with optional delay
             */
            @JsonClass(generateAdapter = true)
            data class Start(
                @Json(name = "delay") val delay: Time = 0L.millis()
            ) : PlaybackPosition(PositionType.START)

            /**
             * Represents the first quarter of video
             */
            object QuarterPosition : PlaybackPosition(PositionType.QUARTER)

            /**
             * Represents the half point of video
             */
            object HalfPosition : PlaybackPosition(PositionType.HALF)

            /**
             * Represents three-quarters of video
             */
            object ThreeQuarterPosition : PlaybackPosition(PositionType.THREE_QUARTER)

            /**
             * Represents the completion of video with optional delay
             */
            @JsonClass(generateAdapter = true)
            data class Complete(
                @Json(name = "delay") val delay: Time = 0L.millis()
            ) : PlaybackPosition(PositionType.COMPLETE)
        }
    }


    /**
     * Represents an element's state-dependent trigger with a delay
     */
    @JsonClass(generateAdapter = true)
    data class ElementRelative(
        @Json(name = "elementTag") val elementTag: String,
        @Json(name = "state") val state: ElementState,
        @Json(name = "delay") val delay: Time = 0L.millis()
    ) : TriggerTime(TriggerType.ELEMENT_RELATIVE) {
        /**
         * States a trigger element can transition through
         */
        enum class ElementState {
            /**
             * Component has appeared/been shown in the interface
             */
            APPEAR,

            /**
             * Component has been dismissed/closed
             */
            DISAPPEAR,

            /**
             * Component has been interacted with (clicked, tapped)
             */
            CLICK
        }
    }
}
