/*
 * Names the easing curves an animation config may pick; LINEAR is the config default.
 */
package ir.tapsell.mediation.billboard

enum class Interpolator {
    LINEAR,
    ACCELERATE,
    DECELERATE,
    ACCELERATE_DECELERATE
}
