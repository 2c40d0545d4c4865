/* Replacement shop web service: the customers' search alerts (creation, one per search and email; list, on or off, deletion) and their email check. */
package shopserver

import com.google.gson.JsonObject
import java.util.UUID

class SearchAlertRoutes(server: ShopServer) {
    class Alert(
        var id: String? = null, var email: String? = null, var name: String? = null, var alertName: String? = null, var search: JsonObject? = null,
        var enabled: Boolean? = true
    )

    /** The alerts of each customer, by the customer's email. */
    val alerts = mutableMapOf<String, MutableList<Alert>>()

    init {
        server.route("GET", "/search-alerts/email-check") { request ->
            val valid = CustomerRoutes.EMAIL.matches(request.query("email").orEmpty())
            Response(200, mapOf("valid" to valid, "reason" to if (valid) null else "invalid_format"))
        }
        server.route("POST", "/search-alerts") { request ->
            val customer = server.customers.signedIn(request) ?: return@route Response(401)
            val alert = request.body(Alert::class.java)
            if (!CustomerRoutes.EMAIL.matches(alert.email.orEmpty()) || alert.search == null) return@route Response(400)
            val own = alerts.getOrPut(customer.email!!) { mutableListOf() }
            if (own.any { it.email.equals(alert.email, true) && it.search == alert.search }) return@route Response(409)
            alert.id = UUID.randomUUID().toString()
            own += alert
            Response(201, mapOf("id" to alert.id))
        }
        server.route("GET", "/customers/{id}/search-alerts") { request ->
            val customer = server.customers.signedIn(request)?.takeIf { it.id == request.path["id"] } ?: return@route Response(401)
            Response(200, mapOf("items" to alerts[customer.email].orEmpty()))
        }
        fun own(request: Request) = server.customers.signedIn(request)?.let { alerts[it.email] }?.firstOrNull { it.id == request.path["alertId"] }
        server.route("PUT", "/search-alerts/{alertId}") { request ->
            val alert = own(request) ?: return@route Response(404)
            val changes = request.body(Alert::class.java)
            changes.enabled?.let { alert.enabled = it }
            changes.alertName?.let { alert.alertName = it }
            Response(200, alert)
        }
        server.route("DELETE", "/search-alerts/{alertId}") { request ->
            val alert = own(request) ?: return@route Response(404)
            alerts.values.forEach { it.remove(alert) }
            Response(200)
        }
    }
}
