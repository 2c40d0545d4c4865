/*
 * Loads the customer's search alerts either from the local store only or from the network,
 * mirroring network results into the local store. In network mode, run fetches alerts for the
 * current customer's id and converts them, skipping bad ones, via toAppSearchAlerts. It then calls
 * syncAlerts to insert, delete and rename against the stored list before returning. Any failure
 * inside that path returns whatever the store holds at that moment instead.
 */
package com.galvinor.ecommerce.usecases.searchalert

import com.galvinor.ecommerce.models.app.searchalert.AppSearchAlert
import com.galvinor.ecommerce.models.ws.searchalert.WSCreateSearchAlert
import com.galvinor.ecommerce.usecases.base.BaseSuspendUseCase
import com.galvinor.ecommerce.viewmodels.account.models.Strategy
import unnamed.ConverterLogger
import unnamed.CustomerDataRepository
import unnamed.SearchAlertDataRepository
import unnamed.SearchAlertNetworkRepository
import com.galvinor.ecommerce.usecases.base.UseCaseParameters
import unnamed.toAppSearchAlert

class GetSearchAlertsUseCase(
    val customerDataRepository: CustomerDataRepository,
    val searchAlertsDataRepository: SearchAlertDataRepository,
    val searchAlertsNetworkRepository: SearchAlertNetworkRepository,
    val converterLogger: ConverterLogger
) : BaseSuspendUseCase<List<AppSearchAlert>, GetSearchAlertsUseCase.Parameters>() {

    /**
     * Only Strategy.DATABASE skips the network; every other strategy takes the network path with
     * the store as fallback.
     */
    override suspend fun run(parameters: Parameters): List<AppSearchAlert> {
        if (parameters.strategy == Strategy.DATABASE) {
            return searchAlertsDataRepository.getAll()
        }
        // This lookup sits outside the try, so a missing customer propagates to the caller rather
        // than falling back to the store.
        val customer = customerDataRepository.getCustomer() ?: throw NullPointerException("GetSearchAlertsUseCase: customer is null")

        try {
            val response = searchAlertsNetworkRepository.getSearchAlerts(customer.id)
            // A null items list is thrown inside the try, so the caller gets the stored alerts
            // rather than an error.
            val webserverSearchAlerts = response.items ?: throw NullPointerException("GetSearchAlertsUseCase: items is null")

            val appSearchAlerts = toAppSearchAlerts(webserverSearchAlerts)

            syncAlerts(appSearchAlerts)

            return appSearchAlerts
        } catch (e: Exception) {
            println("${e}")
        }

        return searchAlertsDataRepository.getAll()
    }

    /**
     * A failing alert is logged and left out, so the result can be shorter than the input, or
     * empty.
     */
    fun toAppSearchAlerts(webserverSearchAlerts: List<WSCreateSearchAlert>): ArrayList<AppSearchAlert> {
        val list = ArrayList<AppSearchAlert>()

        for (alert in webserverSearchAlerts) {
            try {
                list.add(alert.toAppSearchAlert())
            } catch (e: Exception) {
                // Alerts without an id are logged with the text "null".
                converterLogger.logger.logException(e, "ws_search_to_app_search", mapOf("search_alert_id" to (alert.id ?: "null")))
            }
        }

        return list
    }

    /**
     * Both differences use element equality, and both rely on a single snapshot of the store taken
     * before any write.
     */
    suspend fun syncAlerts(list: ArrayList<AppSearchAlert>) {
        val databaseSearchAlerts = searchAlertsDataRepository.getAll()

        // Toutes les SearchAlerts des webServices qui ne sont pas en base de donnees doivent y etre rajoutees.
        val toInsert = list.minus(databaseSearchAlerts)
        for (searchAlert in toInsert) {
            searchAlertsDataRepository.insert(searchAlert)
        }

        // Toutes les SearchAlerts en base de donnees qui ne sont pas dans la liste des webService doivent en etre supprimees.
        val toDelete = databaseSearchAlerts.minus(list)
        for (searchAlert in toDelete) {
            searchAlertsDataRepository.delete(searchAlert)
        }

        // Pour les id communs, reprendre le nom enregistre en base de donnees.
        list.forEach { it ->
            for (d in databaseSearchAlerts) {
                // The snapshot was read before the inserts, so only names already stored replace
                // the network names in the returned list.
                if (it.id == d.id)
                    it.name = d.name
            }
        }
    }

    data class Parameters(val strategy: Strategy) : UseCaseParameters
}
