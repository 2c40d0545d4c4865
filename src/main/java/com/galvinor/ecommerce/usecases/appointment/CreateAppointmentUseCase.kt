/*
 * Builds a web-service appointment from the request, sends it through the network repository and
 * converts the reply into the app model. The device stores the reply rather than the request, and
 * only after the network call has returned without throwing.
 */
package com.galvinor.ecommerce.usecases.appointment

import com.galvinor.ecommerce.models.app.appointment.AppAppointment
import com.galvinor.ecommerce.models.ws.appointment.WSAppointment
import com.galvinor.ecommerce.usecases.base.BaseSuspendUseCase
import com.galvinor.ecommerce.usecases.base.UseCaseParameters
import unnamed.AppointmentDataRepository
import unnamed.AppointmentNetworkRepository
import unnamed.appointmentTimeFormat
import unnamed.toAppAppointment
import java.util.Date

/** Books a slot of an agency for the customer, and keeps the appointment on the device. */
class CreateAppointmentUseCase(
    private val appointmentNetworkRepository: AppointmentNetworkRepository,
    private val appointmentDataRepository: AppointmentDataRepository
) : BaseSuspendUseCase<AppAppointment, CreateAppointmentUseCase.Request>() {

    class Request(val agencyId: String, val customerId: String, val type: AppAppointment.Type, val date: Date) :
        UseCaseParameters

    override suspend fun run(params: Request): AppAppointment {
        // startAt carries the date formatted by appointmentTimeFormat(), and the type is sent as
        // its value field rather than the enum itself.
        val request = WSAppointment(
            agencyId = params.agencyId,
            customerId = params.customerId,
            type = params.type.value,
            startAt = appointmentTimeFormat().format(params.date)
        )
        // also returns the same appointment it inserted, so the caller gets exactly what was
        // stored. If insert throws, execute reports a failure even though the network call had
        // already returned.
        return appointmentNetworkRepository.createAppointment(request).toAppAppointment()
            .also(appointmentDataRepository::insert)
    }
}
