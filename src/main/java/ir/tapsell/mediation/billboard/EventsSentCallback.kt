package ir.tapsell.mediation.billboard

/**
 * Called once a batch of events was sent.
 */
typealias EventsSentCallback = () -> Unit
