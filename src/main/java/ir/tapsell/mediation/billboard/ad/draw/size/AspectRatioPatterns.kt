/*
 * Matches ratios like "16:9": two positive integers without leading zeros.
 */
package ir.tapsell.mediation.billboard.ad.draw.size

object AspectRatioPatterns {
     val RATIO_REGEX = """^[1-9]\d*:[1-9]\d*$""".toRegex()

}
