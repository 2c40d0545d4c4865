package unnamed

import com.galvinor.ecommerce.models.app.appointment.AppAppointment
import com.galvinor.ecommerce.models.ws.appointment.WSAppointment
import java.text.SimpleDateFormat
import java.util.Locale

/** The web service's appointment times, the agency's local time, and days. */
fun appointmentTimeFormat() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.US)

fun appointmentDayFormat() = SimpleDateFormat("yyyy-MM-dd", Locale.US)

/** Fails on an appointment without its id, type, time or agency. */
fun WSAppointment.toAppAppointment() = AppAppointment(
    id!!,
    AppAppointment.Type.getAppointmentTypeByKey(type)!!,
    appointmentTimeFormat().parse(startAt!!)!!,
    AppAppointment.Agency(agencyId!!)
)

