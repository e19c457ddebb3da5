/*
 * Places an element against one side of another element, named by tag, with a margin.
 * SidePosition, the one subclass here, has a generated adapter.
 */
package ir.tapsell.mediation.billboard.ad.draw.position

import com.squareup.moshi.JsonClass

sealed class Position {

    @JsonClass(generateAdapter = true)
    data class SidePosition(
        val elementTag: String,
        val elementSide: ElementSide,
        val margin: Int
    ) : Position()

    enum class ElementSide {
        LEFT,
        TOP,
        RIGHT,
        BOTTOM
    }
}
