/*
 * Holds a portrait and a landscape MediaOrientationSize and returns them through the Size getters.
 * Equality, hash and text use only these two.
 */
package ir.tapsell.mediation.billboard.ad.draw.size

import com.squareup.moshi.JsonClass

import ir.tapsell.mediation.billboard.ResizeMode

@JsonClass(generateAdapter = true)
class MediaSize(
        private val portrait: MediaOrientationSize,
        private val landscape: MediaOrientationSize
) : Size(portrait, landscape) {


    override fun getPortrait(): OrientationSize {
        return portrait
    }

    override fun getLandscape(): OrientationSize {
        return landscape
    }


    /**
     * Adds resizeMode, which is FIT when omitted, to the orientation fields. The other four fields
     * default to null.
     */
    @JsonClass(generateAdapter = true)
    class MediaOrientationSize(
            width: DimensionSize? = null,
            height: DimensionSize? = null,
            dimensionRatio: String? = null,
            padding: Padding? = null,
            val resizeMode: ResizeMode = ResizeMode.FIT,
    ) : OrientationSize(width, height, dimensionRatio, padding)


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MediaSize) return false

        if (portrait != other.portrait) return false
        if (landscape != other.landscape) return false

        return true
    }

    override fun hashCode(): Int {
        // The hash is 31 * portrait + landscape, e.g. 2 and 5 give 67. Swapping the two
        // orientations usually changes it.
        var result = portrait.hashCode()
        result = 31 * result + landscape.hashCode()
        return result
    }

    override fun toString(): String {
        return "MediaSize(portrait=$portrait, landscape=$landscape)"
    }
}
