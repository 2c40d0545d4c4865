/*
 * Returns quotes either straight from local storage or, for any other strategy, from the network
 * for the stored customer, keeping local storage in step with what the network returned. Network
 * quotes are converted one by one and those that fail are logged and dropped. If the network path
 * throws, the caller gets the locally stored quotes instead.
 */
package com.galvinor.ecommerce.usecases.quote

import com.galvinor.ecommerce.models.app.quote.AppQuote
import com.galvinor.ecommerce.models.ws.quote.WSQuote
import com.galvinor.ecommerce.usecases.base.BaseSuspendUseCase
import com.galvinor.ecommerce.viewmodels.account.models.Strategy
import unnamed.ConverterLogger
import unnamed.CustomerDataRepository
import unnamed.OrderDataRepository
import unnamed.OrderNetworkRepository
import com.galvinor.ecommerce.usecases.base.UseCaseParameters
import unnamed.toAppQuote

class GetQuotesUseCase(
    private val customerDataRepository: CustomerDataRepository,
    private val orderDataRepository: OrderDataRepository,
    private val orderNetworkRepository: OrderNetworkRepository,
    private val converterLogger: ConverterLogger
) : BaseSuspendUseCase<List<AppQuote>, GetQuotesUseCase.Parameters>() {

    private fun toAppQuotes(wsList: List<WSQuote>): ArrayList<AppQuote> {
        val appList = arrayListOf<AppQuote>()
        // Each quote is converted on its own, so one failure does not lose the rest: with three
        // network quotes and one failing, two are returned and the failure is logged with its id.
        wsList.forEach {
            try {
                val appQuote = it.toAppQuote()
                appList.add(appQuote)
            } catch (exception: Exception) {
                println(exception)
                converterLogger.logger.logException(
                    exception,
                    "ws_quote_to_app_quote",
                    mapOf(
                        "quote_id" to (it.id.toString())
                    )
                )
            }
        }
        return appList
    }

    // Stores quotes missing locally and removes local ones no longer returned by the network
    private suspend fun syncQuotes(wsList: ArrayList<AppQuote>) {
        val appList = orderDataRepository.getQuotes()
        // subtract builds sets, so matching depends on AppQuote equality and duplicates collapse;
        // saves happen before deletes.
        wsList.subtract(appList).forEach {
            orderDataRepository.saveQuote(it)
        }
        appList.subtract(wsList).forEach {
            orderDataRepository.deleteQuote(it)
        }
    }

    data class Parameters(
        val strategy: Strategy
    ) : UseCaseParameters

    @Throws(Exception::class)
    override suspend fun run(parameters: Parameters): List<AppQuote> {
        return when (parameters.strategy) {
            Strategy.DATABASE -> orderDataRepository.getQuotes()
            else -> {
                val appCustomer = customerDataRepository.getCustomer()
                // This check sits outside the try, so a missing customer reaches the caller as an
                // exception rather than falling back to local data.
                if (appCustomer == null) {
                    throw NullPointerException("GetQuotesUseCase: customer is null")
                } else {
                    try {
                        val wsList = orderNetworkRepository.getQuotes(appCustomer.id)
                        val appList = toAppQuotes(wsList)
                        syncQuotes(appList)
                        appList
                    } catch (exception: Exception) {
                        // Any failure in fetching, converting or syncing lands here and returns
                        // the locally stored quotes.
                        val appList = orderDataRepository.getQuotes()
                        appList
                    }
                }
            }
        }
    }
}
