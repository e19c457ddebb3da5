/*
 * Sizes an element separately for portrait and landscape, each with an optional width, height,
 * ratio and padding. The open classes and overridable getters let a subclass return a richer
 * orientation object.
 */
package ir.tapsell.mediation.billboard.ad.draw.size

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
open class Size(
    private val portrait: OrientationSize,
    private val landscape: OrientationSize
) {
    open fun getPortrait(): OrientationSize = portrait

    open fun getLandscape(): OrientationSize = landscape

    @JsonClass(generateAdapter = true)
    open class OrientationSize(
        val width: DimensionSize? = null,
        val height: DimensionSize? = null,
        val dimensionRatio: String? = null,
        val padding: Padding? = null
    )
}
