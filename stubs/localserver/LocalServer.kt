// Stand-in for the ad server: answers each request with 200 and keeps what it got.
package localserver

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Listens on port of this machine; 0 picks a free one.
 */
class LocalServer(port: Int = 0) {
    data class Request(val method: String, val path: String, val body: String)

    val requests = CopyOnWriteArrayList<Request>()

    private val server = HttpServer.create(InetSocketAddress("localhost", port), 0).apply {
        createContext("/") { exchange ->
            requests += Request(exchange.requestMethod, exchange.requestURI.toString(),
                exchange.requestBody.readBytes().decodeToString())
            exchange.sendResponseHeaders(200, -1)
            exchange.close()
        }
        start()
    }

    val url = "http://localhost:${server.address.port}"

    fun stop() = server.stop(0)
}
