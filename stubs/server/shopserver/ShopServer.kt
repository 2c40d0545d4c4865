/*
 * Replacement for the shop's web service, which is not here: a small HTTP server on 127.0.0.1 with in-memory data
 * seeded from shop-data.json beside it. Each area of the app registers the endpoints its jobs call.
 * Tests and the start command run it with `ShopServer().start()` and point the app's `galvinor.ws.url` at its url.
 */
package shopserver

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

class Request(
    val method: String,
    val path: Map<String, String>,
    val query: Map<String, List<String>>,
    val body: String,
    val token: String?
) {
    fun <T> body(type: Class<T>): T = ShopServer.gson.fromJson(body, type)

    fun query(name: String) = query[name]?.firstOrNull()
}

class Response(val code: Int, val body: Any? = null)

class ShopServer(port: Int = 0) {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    private class Route(val method: String, val pattern: Regex, val names: List<String>, val handler: (Request) -> Response)

    private val routes = mutableListOf<Route>()

    /** The seed data: one member per kind (offers, agencies, ...). */
    val data: JsonObject = gson.fromJson(File(DATA_FILE).readText(), JsonObject::class.java)

    val customers = CustomerRoutes(this)
    val valuations = ValuationRoutes(this)
    val offers = OfferRoutes(this)
    val agencies = AgencyRoutes(this)
    val appointments = AppointmentRoutes(this)

    val quotes = QuoteRoutes(this)

    val searchAlerts = SearchAlertRoutes(this)
    val favorites = FavoriteRoutes(this)
    val account = AccountRoutes(this)

    val url get() = "http://127.0.0.1:${server.address.port}/"

    /** Registers an endpoint; `{name}` in the pattern matches one path segment. */
    fun route(method: String, pattern: String, handler: (Request) -> Response) {
        val names = Regex("\\{(\\w+)}").findAll(pattern).map { it.groupValues[1] }.toList()
        routes += Route(method, Regex("^" + pattern.replace(Regex("\\{\\w+}"), "([^/]+)") + "$"), names, handler)
    }

    fun start() = apply {
        server.createContext("/") { exchange -> exchange.use { answer(it) } }
        server.start()
    }

    fun stop() = server.stop(0)

    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.rawPath
        val route = routes.firstOrNull { it.method == exchange.requestMethod && it.pattern.matches(path) }
        val response = if (route == null) {
            Response(404)
        } else try {
            val values = route.pattern.find(path)!!.groupValues.drop(1).map(::decode)
            route.handler(
                Request(
                    exchange.requestMethod,
                    route.names.zip(values).toMap(),
                    query(exchange.requestURI.rawQuery),
                    exchange.requestBody.readBytes().decodeToString(),
                    exchange.requestHeaders.getFirst("Authorization")
                )
            )
        } catch (e: Exception) {
            Response(400, mapOf("error" to e.toString()))
        }
        val bytes = response.body?.let { (it as? ByteArray) ?: gson.toJson(it).toByteArray() } ?: ByteArray(0)
        exchange.responseHeaders.add("Content-Type", if (response.body is ByteArray) "application/pdf" else "application/json")
        exchange.sendResponseHeaders(response.code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.write(bytes)
    }

    private fun query(raw: String?): Map<String, List<String>> =
        raw.orEmpty().split('&').filter { it.isNotEmpty() }
            .map { it.substringBefore('=') to decode(it.substringAfter('=', "")) }
            .groupBy({ it.first }, { it.second })

    private fun decode(value: String) = URLDecoder.decode(value, "UTF-8")

    companion object {
        const val DATA_FILE = "stubs/server/shop-data.json"
        val gson: Gson = GsonBuilder().create()
    }
}
