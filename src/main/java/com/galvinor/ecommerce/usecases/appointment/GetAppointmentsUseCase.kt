/*
 * Returns the customer's appointments, either read straight from the local store or fetched from
 * the network and mirrored into that store. With the DATABASE strategy only the local store is
 * read. Otherwise the customer is loaded, its appointments are fetched by id and converted one by
 * one, and the store is synced to match the converted list. A missing customer throws, while a
 * fetch, conversion or sync failure falls back to the stored list.
 */
package com.galvinor.ecommerce.usecases.appointment

import com.galvinor.ecommerce.models.app.appointment.AppAppointment
import com.galvinor.ecommerce.models.ws.appointment.WSAppointment
import com.galvinor.ecommerce.usecases.base.BaseSuspendUseCase
import com.galvinor.ecommerce.usecases.base.UseCaseParameters as UseCaseParams
import com.galvinor.ecommerce.viewmodels.account.models.Strategy
import unnamed.AppointmentDataRepository
import unnamed.AppointmentNetworkRepository
import unnamed.ConverterLogger
import unnamed.CustomerDataRepository
import unnamed.toAppAppointment

class GetAppointmentsUseCase(
    val customerRepository: CustomerDataRepository,
    val appointmentDataRepository: AppointmentDataRepository,
    val appointmentNetworkRepository: AppointmentNetworkRepository,
    val converterLogger: ConverterLogger
) :
    BaseSuspendUseCase<List<AppAppointment>, GetAppointmentsUseCase.Parameters>() {

    data class Parameters(val strategy: Strategy) : UseCaseParams

    override suspend fun run(params: Parameters): List<AppAppointment> {
        if (params.strategy == Strategy.DATABASE) {
            return appointmentDataRepository.getAll()
        }
        //récupérer le customer
        val customer = customerRepository.getCustomer()
            ?: throw NullPointerException("GetAppointmentsUseCase: customer is null")
        //récupérer la liste des appointment de l'API
        val wsAppointments = try {
            // The `return` in the catch leaves `run` at once, so a failed fetch yields the cached
            // appointments instead of an error.
            appointmentNetworkRepository.fetchAppointments(customer.id)
        } catch (e: Exception) {
            return appointmentDataRepository.getAll()
        }

        //transformer la liste des wsAppointments en liste d'appAppointments
        return try {
            val appAppointments = convertAppointments(wsAppointments)

            //ajouter les rdv qui ne sont pas en base
            //supprimer les rdv qui sont en base mais pas dans l'api
            syncAppointments(appAppointments)

            appAppointments
        } catch (e: Exception) {
            // A sync that throws part-way may already have applied some inserts or deletes before
            // this fallback reads the store.
            appointmentDataRepository.getAll()
        }
    }

    /**
     * Items that fail to convert are logged with their id, or "null" when it is absent, and
     * skipped. For example, five items with one bad one yield four.
     */
    fun convertAppointments(wsAppointments: List<WSAppointment>): ArrayList<AppAppointment> {
        val appAppointments = ArrayList<AppAppointment>()
        wsAppointments.forEach {
            try {
                appAppointments.add(it.toAppAppointment())
            } catch (e: Exception) {
                println(e.toString())
                val id = it.id ?: "null"
                converterLogger.logger.logException(
                    e,
                    "ws_appointment_to_app_appointment",
                    mapOf("appointment_id" to id)
                )
            }
        }
        return appAppointments
    }

    suspend fun syncAppointments(appAppointments: ArrayList<AppAppointment>) {
        val dbAppointments = appointmentDataRepository.getAll()
        // List subtraction relies on AppAppointment equality. With API [A, B'] and stored [A, B],
        // B' is inserted here and B is deleted below. Stored items whose API copy failed
        // conversion are also deleted.
        val toAddAppointments = appAppointments - dbAppointments
        toAddAppointments.forEach {
            appointmentDataRepository.insert(it)
        }

        val toDeleteAppointments = dbAppointments - appAppointments
        toDeleteAppointments.forEach {
            appointmentDataRepository.delete(it)
        }
    }
}
