/*
 * Calls the appointment web service, wrapping each call in webServiceCall. Agency answers are
 * converted to AgencyDetails, and the customer's calls send the session token from
 * CustomerPreferences, read again on every call.
 */
package unnamed

import com.galvinor.ecommerce.core.ws.services.AppointmentService
import com.galvinor.ecommerce.core.ws.webServiceCall
import com.galvinor.ecommerce.models.ws.appointment.WSAppointment
import com.galvinor.ecommerce.models.ws.appointment.toAgencyDetails

/** The agencies and the signed-in customer's appointments on the shop's web service. */
class AppointmentNetworkRepository(private val service: AppointmentService, private val preferences: CustomerPreferences) {
    /**
     * A getter, so a token saved after login is used on the next call.
     */
    private val token get() = preferences.getString(preferences.sessionTokenKey, null)

    /**
     * Converts every agency found for the location into AgencyDetails.
     */
    suspend fun getAgencies(location: String) = webServiceCall { service.getAgencies(location) }.map { it.toAgencyDetails() }

    suspend fun getAgency(agencyId: String) = webServiceCall { service.getAgency(agencyId) }.toAgencyDetails()

    /**
     * The from and type strings are passed on unchanged.
     */
    suspend fun getSchedules(agencyId: String, from: String, type: String) =
        webServiceCall { service.getSchedules(agencyId, from, type) }

    suspend fun createAppointment(appointment: WSAppointment) = webServiceCall { service.createAppointment(token, appointment) }

    suspend fun fetchAppointments(customerId: String?) = webServiceCall { service.getAppointments(token, customerId) }

    /**
     * Unlike appointments, the rating form is sent without a session token.
     */
    suspend fun sendRatingForm(form: RatingFormRequest) = webServiceCall { service.sendRatingForm(form) }
}
