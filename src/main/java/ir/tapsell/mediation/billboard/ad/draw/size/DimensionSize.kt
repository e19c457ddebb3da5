/*
 * A size along one dimension is an exact Int amount, a Float percentage, or one of two singletons
 * with no data, WrapContent and MatchConstraint. DimensionType names the same four kinds.
 */
package ir.tapsell.mediation.billboard.ad.draw.size

import com.squareup.moshi.JsonClass

sealed class DimensionSize {

    @JsonClass(generateAdapter = true)
    data class Exact(val amount: Int) : DimensionSize()

    object WrapContent : DimensionSize()

    @JsonClass(generateAdapter = true)
    data class Percentage(val amount: Float) : DimensionSize()

    object MatchConstraint : DimensionSize()

    enum class DimensionType {
        PERCENTAGE,
        EXACT,
        WRAP_CONTENT,
        MATCH_CONSTRAINT
    }
}
