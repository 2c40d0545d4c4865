/* Replacement shop web service: quotes for a vehicle, made for the signed-in customer, their list, and each quote's PDF. */
package shopserver

import com.google.gson.JsonObject
import java.util.UUID
import java.util.concurrent.TimeUnit

class QuoteRoutes(server: ShopServer) {
    /** Each customer's quotes, by customer id. */
    val quotes = mutableMapOf<String, MutableList<Map<String, Any?>>>()
    private var lastNumber = FIRST_NUMBER

    init {
        server.route("POST", "/quotes") { request ->
            val customer = server.customers.signedIn(request) ?: return@route Response(401)
            val asked = request.body(JsonObject::class.java)
            val vehicle = server.offers.vehicle(asked.text("offerId"), asked.text("vehicleId")) ?: return@route Response(404)
            val protection = PROTECTIONS.getValue(asked.text("protection")!!)
            val prices = vehicle.getAsJsonObject("prices")
            val number = (++lastNumber).toString()
            val quote = mapOf(
                "id" to UUID.randomUUID().toString(), "number" to number, "offerId" to asked.text("offerId"),
                "vehicleId" to vehicle.text("id"), "protection" to asked.text("protection"),
                "price" to prices.number("sellerPriceVat")!! + (prices.number("formalityFees") ?: 0.0) + protection +
                    (prices.number("ecologicalMalus") ?: 0.0),
                "expirationDate" to System.currentTimeMillis() + TimeUnit.DAYS.toMillis(VALIDITY_DAYS),
                "pdfUrl" to "quotes/$number.pdf",
                "vehicle" to mapOf(
                    "brand" to vehicle.text("brand"), "model" to vehicle.text("model"), "engine" to vehicle.text("engine"),
                    "finish" to vehicle.text("package"), "secondHand" to (vehicle.text("type") == "VO"),
                    "mileage" to vehicle.number("mileage"), "year" to vehicle.number("year"),
                    "loaOnly" to (prices.get("loaOnly")?.asBoolean == true),
                    "thumbUrl" to vehicle.getAsJsonObject("media")?.getAsJsonArray("pictures")?.firstOrNull()?.asString,
                    "reserved" to (vehicle.text("availability") == "BOOKED"), "availability" to vehicle.text("availability")
                )
            )
            quotes.getOrPut(customer.id!!) { mutableListOf() } += quote
            Response(201, quote)
        }
        server.route("GET", "/customers/{id}/quotes") { request ->
            val customer = server.customers.signedIn(request)?.takeIf { it.id == request.path["id"] } ?: return@route Response(401)
            Response(200, quotes[customer.id].orEmpty())
        }
        server.route("GET", "/quotes/{file}") { request ->
            quotes.values.flatten().firstOrNull { it["pdfUrl"] == "quotes/${request.path["file"]}" }?.let { quote ->
                val vehicle = quote["vehicle"] as Map<*, *>
                Response(
                    200, pdf(
                        listOf(
                            "Devis ${quote["number"]}", "${vehicle["brand"]} ${vehicle["model"]} ${vehicle["engine"]}",
                            "Protection : ${quote["protection"]}", String.format("Total TTC : %.2f EUR", quote["price"])
                        )
                    )
                )
            } ?: Response(404)
        }
    }

    companion object {
        const val FIRST_NUMBER = 100000
        const val VALIDITY_DAYS = 7L

        /** The price of each protection pack, as the app's AppProtection names them. */
        val PROTECTIONS = mapOf("NO_PROTECTION" to 0.0, "ENGRAVING" to 98.0, "PROTECTION_PLUS" to 168.0)
    }
}
