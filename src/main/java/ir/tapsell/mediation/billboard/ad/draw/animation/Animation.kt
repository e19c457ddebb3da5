/*
 * Describes billboard animations as Moshi-parsed data: each subclass holds its keyframe value
 * lists plus a shared AnimationConfig, and hands its AnimationType tag to the sealed parent.
 */
package ir.tapsell.mediation.billboard.ad.draw.animation

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

sealed class Animation(
    @Json(name = "type")
    type: AnimationType
) {

    abstract val config: AnimationConfig

    @JsonClass(generateAdapter = true)
    data class Rotation(
        val values: List<Float>,
        val pivotX: Float = 0.5f,
        val pivotY: Float = 0.5f,
        override val config: AnimationConfig
    ) : Animation(AnimationType.ROTATION)

    @JsonClass(generateAdapter = true)
    data class Scale(
        @Json(name = "xvalues")
        val xValues: List<Float>,
        @Json(name = "yvalues")
        val yValues: List<Float>,
        val pivotX: Float = 0.5f,
        val pivotY: Float = 0.5f,
        override val config: AnimationConfig
    ) : Animation(AnimationType.SCALE)

    @JsonClass(generateAdapter = true)
    data class Translation(
        @Json(name = "xvalues")
        val xValues: List<Float>,
        @Json(name = "yvalues")
        val yValues: List<Float>,
        override val config: AnimationConfig
    ) : Animation(AnimationType.TRANSLATION)

    @JsonClass(generateAdapter = true)
    data class Fade(
        val values: List<Float>,
        override val config: AnimationConfig
    ) : Animation(AnimationType.FADE)

    /**
     * One constant per subclass.
     */
    enum class AnimationType {
        ROTATION,
        SCALE,
        TRANSLATION,
        FADE
    }
}
