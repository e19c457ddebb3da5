/*
 * A shape is either Rounded, with a radius, or the single Circle object. Each passes its ShapeType
 * to the constructor, which keeps no property for it.
 */
package ir.tapsell.mediation.billboard.ad.draw.shape

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

sealed class Shape constructor(@Json(name = "type") type: ShapeType) {

    @JsonClass(generateAdapter = true)
    data class Rounded(@Json(name = "radius") val radius: Int) : Shape(ShapeType.Rounded)

    object Circle : Shape(ShapeType.Circle)

    enum class ShapeType {
        Rounded,

        Circle,
    }
}
