/*
 * Replacement shop web service: the offer catalogue (search with filters, sort and tabs, count, facet values, detail,
 * suggestions) and the vehicles' certificates, written as PDF files from the vehicle's works.
 */
package shopserver

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.text.Normalizer
import java.time.Year
import kotlin.math.pow

class OfferRoutes(server: ShopServer) {
    /** An offer and one of its vehicles. */
    private class Hit(val offer: JsonObject, val vehicle: JsonObject) {
        val prices: JsonObject get() = vehicle.getAsJsonObject("prices")
        val price get() = prices.number("sellerPriceVat")!!
    }

    private val offers = server.data.getAsJsonArray("offers").map { it.asJsonObject }

    init {
        server.route("POST", "/offers/search") { request ->
            val query = request.body(JsonObject::class.java)
            val found = offers.mapNotNull { offer ->
                val (matching, others) = vehicles(offer).partition { matches(Hit(offer, it), query) }
                matching.firstOrNull()?.let { Hit(offer.deepCopy().apply { add("vehicles", array(matching + others)) }, it) }
            }
            Response(200, mapOf("count" to found.size, "offers" to sorted(found, query.text("sort")).map { it.offer }))
        }
        server.route("GET", "/offers/facets") {
            val hits = offers.flatMap { offer -> vehicles(offer).map { Hit(offer, it) } }
            fun values(name: String) = hits.flatMap { labels(name, it) }.distinct().sorted().map { mapOf("label" to it) }
            fun range(value: (Hit) -> Double?) = hits.mapNotNull(value).let { mapOf("min" to it.minOrNull(), "max" to it.maxOrNull()) }
            val brands = hits.groupBy { it.vehicle.text("brand")!! }.toSortedMap().map { (brand, its) ->
                mapOf("label" to brand, "models" to its.map { it.vehicle.text("model")!! }.distinct().sorted().map { mapOf("label" to it) })
            }
            Response(
                200, mapOf(
                    "vehicleTypes" to values(TYPE), "gearboxes" to values("gearbox"), "doors" to values(DOORS),
                    "fuels" to values("energy"), "availabilities" to values(AVAILABILITY), "powerCv" to values(FISCAL_POWER),
                    "powerDin" to values(POWER), "brands" to brands, "equipments" to values(EQUIPMENTS), "categories" to values("bodyType"),
                    "colors" to values(COLOR), "price" to range { it.price }, "mileage" to range { it.vehicle.number("mileage") },
                    "year" to range { it.vehicle.number("year") }, "funding" to mapOf("options" to values(FINANCING), "range" to range(::monthlyPayment))
                )
            )
        }
        server.route("GET", "/offers/count") { Response(200, mapOf("count" to offers.size)) }
        server.route("GET", "/offers/suggestions") { request ->
            val term = normalized(request.query("term").orEmpty())
            val texts = offers.flatMap { offer ->
                vehicles(offer).flatMap { listOf(it.text("brand")!!, "${it.text("brand")} ${it.text("model")}") }.distinct()
            }
            val suggestions = texts.filter { normalized(it).contains(term) }.groupingBy { it }.eachCount().entries
                .sortedWith(compareByDescending<Map.Entry<String, Int>> { it.value }.thenBy { it.key }).take(MAX_SUGGESTIONS)
            Response(200, suggestions.map { mapOf("text" to it.key) })
        }
        server.route("GET", "/offers/{id}") { request ->
            offers.firstOrNull { it.text("id") == request.path["id"] }?.let { Response(200, it) } ?: Response(404)
        }
        server.route("GET", "/documents/{name}") { request ->
            val url = "documents/${request.path["name"]}"
            offers.flatMap(::vehicles).firstNotNullOfOrNull { vehicle ->
                vehicle.getAsJsonObject("condition")?.getAsJsonArray("documents")?.map { it.asJsonObject }
                    ?.firstOrNull { it.text("url") == url }?.let { Response(200, certificate(vehicle, it.text("type")!!)) }
            } ?: Response(404)
        }
    }

    /** The vehicle [vehicleId] of the offer [offerId], with the offer. */
    fun vehicle(offerId: String?, vehicleId: String?) =
        offers.firstOrNull { it.text("id") == offerId }?.let { offer -> vehicles(offer).firstOrNull { it.text("id") == vehicleId } }

    private fun certificate(vehicle: JsonObject, type: String): ByteArray {
        val works = vehicle.getAsJsonObject("condition").getAsJsonArray("works").map { it.asJsonObject }
        return pdf(
            listOf(
                if (type == "QUALITY_CERTIFICATE") "Certificat qualité" else "Certificat de travaux",
                "${vehicle.text("brand")} ${vehicle.text("model")} ${vehicle.text("engine")} - ${vehicle.text("id")}"
            ) + works.map { "${it.text("label")} : ${if (it.get("done").asBoolean) "fait" else "à faire"}" }
        )
    }

    private fun matches(hit: Hit, query: JsonObject): Boolean {
        val vehicle = hit.vehicle
        fun oneOf(filter: String, value: String?) = query.texts(filter).let { accepted -> accepted.isEmpty() || accepted.any { it.equals(value, true) } }
        fun atMost(limit: String, value: Double?) = query.number(limit)?.let { value != null && value <= it } ?: true
        fun equal(filter: String) = query.number(filter)?.let { it == vehicle.number(filter) } ?: true
        val words = normalized(
            SEARCHED.joinToString(" ") { vehicle.text(it).orEmpty() } + " " + vehicle.getAsJsonObject("color")?.text("name").orEmpty()
        )
        val facets = query.getAsJsonObject("facets")?.entrySet().orEmpty().all { (name, values) ->
            val accepted = values.asJsonArray.map { it.asString.lowercase() }
            labels(name, hit).any { it.lowercase() in accepted }
        }
        fun atLeast(limit: String, value: Double?) = query.number(limit)?.let { value != null && value >= it } ?: true
        return oneOf("makes", vehicle.text("brand")) && oneOf("models", vehicle.text("model")) &&
            oneOf("fuels", vehicle.text("energy")) && oneOf("gearboxes", vehicle.text("gearbox")) &&
            oneOf("bodyTypes", vehicle.text("bodyType")) && oneOf("doors", vehicle.text("doors")) &&
            oneOf("seats", vehicle.text("seats")) && oneOf("colors", vehicle.getAsJsonObject("color")?.text("simpleName")) &&
            (query.number("priceMin")?.let { hit.price >= it } ?: true) && atMost("priceMax", hit.price) &&
            equal("fiscalPower") && equal("power") && atMost("mileageMax", vehicle.number("mileage")) &&
            atMost("ageMax", vehicle.number("year")?.let { Year.now().value - it }) &&
            atLeast("mileageMin", vehicle.number("mileage")) && atLeast("ageMin", vehicle.number("year")?.let { Year.now().value - it }) &&
            atLeast("monthlyPaymentMin", monthlyPayment(hit)) && atMost("monthlyPaymentMax", monthlyPayment(hit)) &&
            normalized(query.text("searchText").orEmpty()).split(' ').filter { it.isNotEmpty() }.all { words.contains(it) } &&
            facets && when (query.text("tab") ?: "ALL") {
                "ALL" -> true
                "MONTHLY" -> monthlyPayment(hit) != null
                "PROMOTION" -> discount(hit) != null
                else -> throw IllegalArgumentException("tab")
            }
    }

    /** What an offer's vehicle shows for a filter: the facet groups the app names (its SearchFilter), else a field's value. */
    private fun labels(name: String, hit: Hit): List<String> {
        val vehicle = hit.vehicle
        return when (name) {
            TYPE -> listOf(TYPES.getValue(vehicle.text("type")!!))
            AVAILABILITY -> listOf(AVAILABILITIES.getValue(vehicle.text("availability")!!))
            DOORS -> listOfNotNull(vehicle.text("doors")?.let { "$it portes" })
            FISCAL_POWER -> listOfNotNull(vehicle.text("fiscalPower")?.let { "$it CV" })
            POWER -> listOfNotNull(vehicle.text("power")?.let { "$it ch" })
            EQUIPMENTS -> vehicle.getAsJsonObject("equipments")?.texts("main").orEmpty().map { EQUIPMENT_LABELS[it] ?: it }
            FINANCING -> listOfNotNull(hit.offer.getAsJsonObject("financing")?.text("duration")?.let { "$it mois" })
            COLOR -> listOfNotNull(vehicle.getAsJsonObject("color")?.text("simpleName"))
            else -> when (val field = vehicle.get(name) ?: hit.offer.get(name)) {
                null -> emptyList()
                is JsonArray -> field.map { it.asString }
                else -> listOf(field.asString)
            }
        }
    }

    /** Sorts by a SortTypeAppModel type (`price-asc`, `discount`, ...); offers without the value come last. */
    private fun sorted(hits: List<Hit>, sort: String?): List<Hit> {
        if (sort == null) return hits
        val ascending = sort.endsWith("-asc")
        val value: (Hit) -> Double? = when (sort.substringBefore('-')) {
            "price" -> { hit -> hit.price }
            "mileage" -> { hit -> hit.vehicle.number("mileage") }
            "monthlypayment" -> ::monthlyPayment
            "year" -> { hit -> hit.vehicle.number("year") }
            "popularity" -> { hit -> hit.offer.number("popularity") }
            "discount" -> ::discount
            else -> throw IllegalArgumentException("sort")
        }
        return hits.sortedWith(compareBy(nullsLast(if (ascending) naturalOrder() else reverseOrder()), value))
    }

    /** The monthly payment of the offer's financing (annual rate, months, deposit) for this vehicle's price. */
    private fun monthlyPayment(hit: Hit) = hit.offer.getAsJsonObject("financing")?.let { financing ->
        val months = financing.number("duration")!!
        val rate = financing.number("rate")!! / 1200
        val loan = hit.price - (financing.number("deposit") ?: 0.0)
        if (rate == 0.0) loan / months else loan * rate / (1 - (1 + rate).pow(-months))
    }

    /** The discount in percent of the price before it, for a vehicle on promotion. */
    private fun discount(hit: Hit) = hit.prices.number("discountPrice")?.takeIf { it > 0 }?.let { it * 100 / (hit.price + it) }

    companion object {
        const val MAX_SUGGESTIONS = 10

        const val TYPE = "Type"
        const val AVAILABILITY = "Disponibilité"
        const val DOORS = "Portes"
        const val FISCAL_POWER = "Puissance fiscale"
        const val POWER = "Puissance DIN"
        const val EQUIPMENTS = "Équipements"
        const val FINANCING = "Financement"
        const val COLOR = "Couleur"
        val TYPES = mapOf("VO" to "Occasion", "VN" to "Neuf", "0K" to "0 km")
        val AVAILABILITIES = mapOf("AVAILABLE" to "Disponible", "BOOKED" to "Réservé", "ARRIVING" to "En arrivage")
        val EQUIPMENT_LABELS = mapOf(
            "GPS" to "GPS", "SUNROOF" to "Toit ouvrant", "ALLOY_RIM" to "Jantes alliage", "LEATHER" to "Cuir", "BLUETOOTH" to "Bluetooth",
            "ANDROID_AUTO" to "Android Auto", "APPLE_CAR_PLAY" to "Apple CarPlay", "REAR_CAMERA" to "Caméra de recul",
            "REAR_DETECTOR" to "Radar de recul", "SEVEN_SEATS" to "7 places", "SPEED_REGULATOR" to "Régulateur de vitesse",
            "AIR_CONDITIONER" to "Climatisation", "SUV" to "4x4"
        )

        /** The vehicle fields a search text is looked for in, with its colour's name. */
        val SEARCHED = listOf("brand", "model", "engine", "package", "energy", "gearbox", "bodyType")
    }
}

fun vehicles(offer: JsonObject) = offer.getAsJsonArray("vehicles").map { it.asJsonObject }

private fun array(elements: List<JsonElement>) = JsonArray().apply { elements.forEach(::add) }

fun JsonObject.text(name: String) = get(name)?.takeUnless { it.isJsonNull }?.asString

fun JsonObject.number(name: String) = get(name)?.takeUnless { it.isJsonNull }?.asDouble

private fun JsonObject.texts(name: String) = getAsJsonArray(name)?.map { it.asString }.orEmpty()

private fun normalized(text: String) =
    Normalizer.normalize(text, Normalizer.Form.NFD).replace(Regex("\\p{M}"), "").lowercase().trim()
