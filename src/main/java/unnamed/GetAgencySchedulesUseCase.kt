/*
 * Asks the repository for an agency's slots from a given day on and turns the reply's day keys
 * back into dates.
 */
package unnamed

import com.galvinor.ecommerce.models.app.appointment.AppAppointment
import com.galvinor.ecommerce.usecases.base.BaseSuspendUseCase
import com.galvinor.ecommerce.usecases.base.UseCaseParameters
import java.util.Date

/** The free slots of an agency for an appointment type, day by day from a date on. */
class GetAgencySchedulesUseCase(private val appointmentNetworkRepository: AppointmentNetworkRepository) :
    BaseSuspendUseCase<LinkedHashMap<Date, List<String>>, GetAgencySchedulesUseCase.Request>() {

    class Request(val agencyId: String, val date: Date, val type: AppAppointment.Type) : UseCaseParameters

    override suspend fun run(params: Request): LinkedHashMap<Date, List<String>> {
        // One format both writes the request's day and reads the reply's keys, so the two match.
        val days = appointmentDayFormat()
        // Entries keep the order the repository's map yields. Keys that parse to the same date
        // keep the later list, and a key the format parses to null stops the call at the !! check.
        return appointmentNetworkRepository.getSchedules(params.agencyId, days.format(params.date), params.type.value)
            .entries.associateTo(LinkedHashMap()) { days.parse(it.key)!! to it.value }
    }
}
