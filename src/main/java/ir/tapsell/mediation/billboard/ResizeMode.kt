/*
 * How media fits its box; read by name, such as "FILL".
 */
package ir.tapsell.mediation.billboard

enum class ResizeMode {
    FIT,
    FILL
}
