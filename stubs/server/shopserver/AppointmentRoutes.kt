/*
 * Replacement shop web service: the customers' appointments, each booked by the signed-in customer on a free slot
 * of an agency (a slot is then taken), and the rating forms customers send.
 */
package shopserver

import java.time.LocalDateTime
import java.util.UUID

class AppointmentRoutes(private val server: ShopServer) {
    class Appointment(
        var id: String? = null,
        val agencyId: String? = null,
        val customerId: String? = null,
        val type: String? = null,
        val startAt: String? = null
    )

    class RatingForm(
        val lowPrice: String? = null,
        val lackFeature: String? = null,
        val vehicleNotFound: String? = null,
        val bugs: String? = null,
        val otherInquiries: String? = null,
        val email: String? = null
    )

    val appointments = mutableListOf<Appointment>()
    val ratingForms = mutableListOf<RatingForm>()

    fun isBooked(agencyId: String?, time: LocalDateTime) =
        appointments.any { it.agencyId == agencyId && LocalDateTime.parse(it.startAt) == time }

    init {
        server.route("POST", "/appointments") { request ->
            val customer = server.customers.signedIn(request) ?: return@route Response(401)
            val appointment = request.body(Appointment::class.java)
            val agency = server.agencies.agencies[appointment.agencyId] ?: return@route Response(404)
            val time = LocalDateTime.parse(appointment.startAt)
            val free = server.agencies.freeSlots(agency, time.toLocalDate(), 1)[time.toLocalDate().toString()].orEmpty()
            when {
                appointment.customerId != customer.id -> Response(403)
                appointment.type.isNullOrEmpty() -> Response(400)
                time.toLocalTime().toString() !in free -> Response(409)
                else -> {
                    appointment.id = UUID.randomUUID().toString()
                    appointments += appointment
                    Response(201, appointment)
                }
            }
        }
        server.route("GET", "/customers/{id}/appointments") { request ->
            val customer = server.customers.signedIn(request) ?: return@route Response(401)
            if (customer.id != request.path["id"]) return@route Response(403)
            Response(200, appointments.filter { it.customerId == customer.id }.sortedBy { it.startAt })
        }
        server.route("POST", "/rating-forms") { request ->
            val form = request.body(RatingForm::class.java)
            val texts = listOf(form.lowPrice, form.lackFeature, form.vehicleNotFound, form.bugs, form.otherInquiries)
            if (!CustomerRoutes.EMAIL.matches(form.email.orEmpty()) || texts.all { it.isNullOrBlank() }) {
                return@route Response(400)
            }
            ratingForms += form
            Response(201)
        }
    }
}
