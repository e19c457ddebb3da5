/*
 * Network model of one page element, identified only by its tag.
 */
package ir.tapsell.mediation.billboard.network.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class ElementModel(
    val tag: String
)
