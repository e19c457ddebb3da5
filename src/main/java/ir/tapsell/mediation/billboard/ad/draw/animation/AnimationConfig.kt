/*
 * Holds the timing settings every Animation carries; the generated Moshi adapter fills missing
 * fields with defaults: 1000 ms, repeat count 0, RESTART, LINEAR.
 */
package ir.tapsell.mediation.billboard.ad.draw.animation

import com.squareup.moshi.JsonClass

import ir.tapsell.mediation.billboard.Interpolator
import ir.tapsell.mediation.billboard.RepeatMode
import ir.tapsell.utils.common.Time
import ir.tapsell.utils.common.millis

@JsonClass(generateAdapter = true)
data class AnimationConfig(
    val duration: Time = millis(1000L),
    val repeatCount: Int = 0,
    val repeatMode: RepeatMode = RepeatMode.RESTART,
    val interpolator: Interpolator = Interpolator.LINEAR
)
