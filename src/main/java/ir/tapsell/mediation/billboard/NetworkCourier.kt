/*
 * Sends one JSON batch per call as a POST body and reports the outcome as a Boolean instead of
 * throwing. A 2xx status gives true and any other status false; an IOException is logged as a
 * warning and also gives false.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.internal.log.Tlog
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Posts the module's events to eventsUrl.
 */
class NetworkCourier(private val eventsUrl: String) {
    /**
     * True when the server took the events.
     */
    fun sendEvents(json: String): Boolean = try {
        val connection = URL(eventsUrl).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        // toByteArray encodes the body as UTF-8 by default. Reading responseCode afterwards is
        // what waits for the server's answer.
        connection.outputStream.use { it.write(json.toByteArray()) }
        connection.responseCode in 200..299
    } catch (e: IOException) {
        Tlog.warn("Billboard", "Event", "Events could not be sent", "error" to e.message)
        false
    }
}
