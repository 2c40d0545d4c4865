/* Replacement shop web service: the offers a signed-in customer keeps as favourites. */
package shopserver

class FavoriteRoutes(server: ShopServer) {
    /** The favourite offer ids of each customer, by customer id. */
    val favorites = mutableMapOf<String, MutableSet<String>>()

    init {
        fun owner(request: Request) = server.customers.signedIn(request)?.takeIf { it.id == request.path["id"] }
        server.route("GET", "/customers/{id}/favorites") { request ->
            val customer = owner(request) ?: return@route Response(401)
            val ids = favorites[customer.id].orEmpty()
            Response(200, server.data.getAsJsonArray("offers").filter { it.asJsonObject["id"].asString in ids }.map { mapOf("offer" to it) })
        }
        server.route("PUT", "/customers/{id}/favorites/{offerId}") { request ->
            val customer = owner(request) ?: return@route Response(401)
            if (server.data.getAsJsonArray("offers").none { it.asJsonObject["id"].asString == request.path["offerId"] }) return@route Response(404)
            favorites.getOrPut(customer.id!!) { mutableSetOf() } += request.path["offerId"]!!
            Response(200)
        }
        server.route("DELETE", "/customers/{id}/favorites/{offerId}") { request ->
            val customer = owner(request) ?: return@route Response(401)
            favorites[customer.id]?.remove(request.path["offerId"])
            Response(200)
        }
    }
}
