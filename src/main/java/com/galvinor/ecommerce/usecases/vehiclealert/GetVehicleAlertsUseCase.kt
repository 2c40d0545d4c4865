/*
 * Loads vehicle alerts either from the local store or from the network, depending on the strategy
 * parameter. On the network path it first gets the current customer and fetches that customer's
 * alerts. It converts each vehicle and copies the result into the local store before returning it.
 * A failure after the customer lookup falls back to the stored alerts.
 */
package com.galvinor.ecommerce.usecases.vehiclealert

import com.galvinor.ecommerce.models.app.vehiclealert.AppVehicleAlert
import com.galvinor.ecommerce.models.ws.vehiclealert.WSVehicleAlert
import com.galvinor.ecommerce.usecases.base.BaseSuspendUseCase
import com.galvinor.ecommerce.viewmodels.account.models.Strategy
import unnamed.ConverterLogger
import unnamed.CustomerDataRepository
import com.galvinor.ecommerce.usecases.base.UseCaseParameters
import unnamed.VehicleAlertDataRepository
import unnamed.VehicleAlertNetworkRepository
import unnamed.difference
import unnamed.toAppVehicleAlert

class GetVehicleAlertsUseCase(
    private val customerDataRepository: CustomerDataRepository,
    private val alertDataRepository: VehicleAlertDataRepository,
    private val alertNetworkRepository: VehicleAlertNetworkRepository,
    val converterLogger: ConverterLogger
) : BaseSuspendUseCase<List<AppVehicleAlert>, GetVehicleAlertsUseCase.Parameters>() {

    override suspend fun run(parameters: Parameters): List<AppVehicleAlert> {
        return if (parameters.strategy == Strategy.DATABASE) {
            alertDataRepository.getAll()
        } else {
            // A missing customer throws before the try block, so this error reaches the caller
            // instead of falling back to the database.
            val customer =
                customerDataRepository.getCustomer() ?: throw NullPointerException("GetVehicleAlertsUseCase: customer is null")
            try {
                val vehicleAlerts = alertNetworkRepository.fetchVehicleAlerts(customer.id)

                val vehicles = arrayListOf<WSVehicleAlert>()
                // Only the first response element is read and null vehicles are dropped; an empty
                // or null response leaves the list empty.
                vehicleAlerts.firstOrNull()?.items?.vehicles?.forEach {
                    if (it != null) {
                        vehicles.add(it)
                    }
                }

                val appVehicleAlerts = convertVehicleAlerts(vehicles)
                // Syncing runs inside the try, so a storage error here also triggers the fallback
                // and returns the stored alerts instead of the converted list.
                syncAlerts(appVehicleAlerts)
                appVehicleAlerts
            } catch (e: Exception) {
                // Fall back to the locally stored alerts
                alertDataRepository.getAll()
            }
        }
    }

    private fun convertVehicleAlerts(vehicles: ArrayList<WSVehicleAlert>): ArrayList<AppVehicleAlert> {
        val appVehicles = arrayListOf<AppVehicleAlert>()
        // A vehicle whose conversion throws is logged with its id, or "null" if it has none, and
        // then skipped. The result can therefore be shorter than the input.
        vehicles.forEach {
            try {
                appVehicles.add(it.toAppVehicleAlert())
            } catch (exception: Exception) {
                println(exception.toString())
                converterLogger.logger.logException(
                    exception, "ws_vehicle_to_app_vehicle", mapOf(
                        Pair("vehicle_alert_id", it.id ?: "null")
                    )
                )
            }
        }
        return appVehicles
    }

    // Stores alerts missing from the database, then removes stored alerts no longer returned
    private suspend fun syncAlerts(alerts: ArrayList<AppVehicleAlert>) {
        val databaseAlerts = alertDataRepository.getAll()
        val newAlerts = alerts.difference(databaseAlerts)
        newAlerts.forEach { alertDataRepository.save(it) }
        val oldAlerts = databaseAlerts.difference(alerts)
        oldAlerts.forEach { alertDataRepository.delete(it) }
    }

    data class Parameters(val strategy: Strategy) : UseCaseParameters
}
