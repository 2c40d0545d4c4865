/* Replacement shop web service: account removal requests, the customers' availability alerts on offers, and the general terms' PDFs. */
package shopserver

import java.util.UUID

class AccountRoutes(server: ShopServer) {
    /** The emails whose account removal was asked, in order. */
    val removalRequests = mutableListOf<String>()

    /** The availability alerts of each customer, by customer id. */
    val vehicleAlerts = mutableMapOf<String, MutableList<Map<String, String?>>>()

    private val offers = server.data.getAsJsonArray("offers").map { it.asJsonObject }

    /** Sets an alert on an offer's vehicle becoming available, as the shop's site does. */
    fun addVehicleAlert(customerId: String, offerId: String) {
        val vehicle = offers.first { it.text("id") == offerId }.getAsJsonArray("vehicles").first().asJsonObject
        vehicleAlerts.getOrPut(customerId) { mutableListOf() } +=
            mapOf("id" to UUID.randomUUID().toString(), "offerId" to offerId, "brand" to vehicle.text("brand"), "model" to vehicle.text("model"))
    }

    init {
        server.route("POST", "/customers/removal-requests") { request ->
            val email = request.body(CustomerRoutes.Customer::class.java).email
            if (email == null || !CustomerRoutes.EMAIL.matches(email)) return@route Response(400)
            removalRequests += email.lowercase()
            Response(202)
        }
        fun owner(request: Request) = server.customers.signedIn(request)?.takeIf { it.id == request.path["id"] }
        server.route("GET", "/customers/{id}/vehicle-alerts") { request ->
            val customer = owner(request) ?: return@route Response(401)
            Response(200, listOf(mapOf("items" to mapOf("vehicles" to vehicleAlerts[customer.id].orEmpty()))))
        }
        server.route("DELETE", "/customers/{id}/vehicle-alerts/{alertId}") { request ->
            val customer = owner(request) ?: return@route Response(401)
            if (vehicleAlerts[customer.id]?.removeIf { it["id"] == request.path["alertId"] } != true) return@route Response(404)
            Response(200)
        }
        server.route("GET", "/terms/{file}") { request ->
            Response(200, pdf(listOf("Conditions générales", request.path["file"]!!.removeSuffix(".pdf"))))
        }
    }
}
