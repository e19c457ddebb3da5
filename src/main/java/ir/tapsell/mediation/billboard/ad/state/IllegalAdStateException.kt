/*
 * Exception whose message puts the given detail after a fixed Billboard illegal-state prefix.
 */
package ir.tapsell.mediation.billboard.ad.state

import ir.tapsell.internal.TapsellException

internal class IllegalAdStateException(message: String) :
    TapsellException("Illegal Billboard ad state was encountered: $message")
