/*
 * How an animation repeats; RESTART is the config default.
 */
package ir.tapsell.mediation.billboard

enum class RepeatMode {
    RESTART,
    REVERSE
}
