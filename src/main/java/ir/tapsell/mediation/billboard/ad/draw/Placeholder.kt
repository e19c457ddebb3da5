/*
 * Models a loading placeholder read from JSON with Moshi. The sealed base declares the fields
 * every variant shares: color, background color, size and shape. Dots, Circular and Icon are data
 * classes with generated adapters, and each passes its own PlaceholderType up to the base. Dots
 * adds optional end color, duration and dot count, which are null when absent. Icon adds a
 * required name.
 */
package ir.tapsell.mediation.billboard.ad.draw

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ir.tapsell.mediation.billboard.ad.draw.shape.Shape
import ir.tapsell.mediation.billboard.ad.draw.size.DimensionSize

sealed class Placeholder(@Json(name = "type") type: PlaceholderType) {
    /**
     * Every variant declares color without a default, so a generated adapter rejects JSON that
     * lacks "color".
     */
    @Json(name = "color")
    abstract val color: String

    @Json(name = "backgroundColor")
    abstract val backgroundColor: String?

    @Json(name = "size")
    abstract val size: DimensionSize?

    @Json(name = "shape")
    abstract val shape: Shape?

    @JsonClass(generateAdapter = true)
    data class Dots(
        override val color: String,
        override val backgroundColor: String? = null,
        override val size: DimensionSize? = null,
        override val shape: Shape? = null,
        @Json(name = "endColor") val endColor: String? = null,
        @Json(name = "duration") val duration: Long? = null,
        @Json(name = "dotsCount") val dotsCount: Int? = null,
    ) : Placeholder(PlaceholderType.DOTS)

    @JsonClass(generateAdapter = true)
    data class Circular(
        override val color: String,
        override val backgroundColor: String? = null,
        override val size: DimensionSize? = null,
        override val shape: Shape? = null
    ) : Placeholder(PlaceholderType.CIRCULAR)

    /**
     * Icon's name has no default either, so an icon placeholder without "name" fails to parse.
     */
    @JsonClass(generateAdapter = true)
    data class Icon(
        override val color: String,
        override val backgroundColor: String? = null,
        override val size: DimensionSize? = null,
        override val shape: Shape? = null,
        val name: String
    ) : Placeholder(PlaceholderType.ICON)

    /**
     * One constant per subclass, matching the type each one passes to the base constructor.
     */
    enum class PlaceholderType {
        CIRCULAR,
        DOTS,
        ICON,
    }
}
