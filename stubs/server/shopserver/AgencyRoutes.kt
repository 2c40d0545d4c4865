/*
 * Replacement shop web service: the agencies where appointments are booked. Finds the agencies nearest a zip code
 * (the centre of its département, from the seed) or a "latitude,longitude" location, and gives an agency's free
 * slots: its opening slots on its opening days, less those booked or already past.
 */
package shopserver

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import kotlin.math.cos
import kotlin.math.hypot

class AgencyRoutes(private val server: ShopServer) {
    class Advisor(val firstName: String? = null, val lastName: String? = null, val photoUrl: String? = null)

    class Agency(
        val id: String? = null,
        val name: String? = null,
        val street: String? = null,
        val zipCode: String? = null,
        val city: String? = null,
        val phone: String? = null,
        val photoUrl: String? = null,
        val latitude: Double = 0.0,
        val longitude: Double = 0.0,
        val advisor: Advisor? = null,
        val openingDays: List<Int> = emptyList(),
        val slots: List<String> = emptyList()
    )

    private val seed = server.data["agencies"].asJsonObject
    val agencies = ShopServer.gson.fromJson(seed["list"], Array<Agency>::class.java).associateBy { it.id }
    private val departments = seed["departments"].asJsonObject.entrySet().associate { (code, centre) ->
        code to centre.asJsonArray.let { it[0].asDouble to it[1].asDouble }
    }

    /** A "latitude,longitude" location, or the centre of a zip code's département. */
    private fun place(location: String) = location.split(",").mapNotNull { it.trim().toDoubleOrNull() }
        .takeIf { it.size == 2 }?.let { it[0] to it[1] }
        ?: departments[location.trim().take(2)]

    /** The free slots ("HH:mm") of each day from a day on; days without one are left out. */
    fun freeSlots(agency: Agency, from: LocalDate, days: Long = DAYS) =
        (0 until days).map(from::plusDays).filter { it.dayOfWeek.value in agency.openingDays }
            .associateTo(LinkedHashMap()) { day ->
                day.toString() to agency.slots.filter { slot ->
                    val time = LocalDateTime.of(day, LocalTime.parse(slot))
                    time.isAfter(LocalDateTime.now()) && !server.appointments.isBooked(agency.id, time)
                }
            }.filterValues { it.isNotEmpty() }

    init {
        server.route("GET", "/agencies") { request ->
            val (latitude, longitude) = place(request.query("location").orEmpty()) ?: return@route Response(404)
            Response(200, agencies.values.sortedBy {
                hypot(it.latitude - latitude, (it.longitude - longitude) * cos(Math.toRadians(latitude)))
            })
        }
        server.route("GET", "/agencies/{id}") { request ->
            agencies[request.path["id"]]?.let { Response(200, it) } ?: Response(404)
        }
        server.route("GET", "/agencies/{id}/schedules") { request ->
            val agency = agencies[request.path["id"]] ?: return@route Response(404)
            Response(200, freeSlots(agency, LocalDate.parse(request.query("from"))))
        }
    }

    companion object {
        /** How many days of slots an agency offers. */
        const val DAYS = 14L
    }
}
