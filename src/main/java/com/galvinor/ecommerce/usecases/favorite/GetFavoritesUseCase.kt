/*
 * Returns the customer's favorites, either read straight from local storage or fetched from the
 * network and mirrored into storage. On the network path, entries with no offer are dropped and
 * the rest are converted one by one. Entries that fail to convert are skipped. Local storage is
 * then made to match the converted list. Any failure after the customer lookup falls back to the
 * stored favorites.
 */
package com.galvinor.ecommerce.usecases.favorite

import com.galvinor.ecommerce.models.app.favorite.AppFavorite
import com.galvinor.ecommerce.models.ws.favorite.WSFavorite
import com.galvinor.ecommerce.usecases.base.BaseSuspendUseCase
import com.galvinor.ecommerce.viewmodels.account.models.Strategy
import unnamed.ConverterLogger
import unnamed.CustomerDataRepository
import unnamed.FavoriteDataRepository
import unnamed.FavoriteNetworkRepository
import com.galvinor.ecommerce.usecases.base.UseCaseParameters
import unnamed.toAppFavorite

class GetFavoritesUseCase(
    private val customerDataRepository: CustomerDataRepository,
    private val favoriteDataRepository: FavoriteDataRepository,
    private val favoriteNetworkRepository: FavoriteNetworkRepository,
    private val converterLogger: ConverterLogger
) : BaseSuspendUseCase<List<AppFavorite>, GetFavoritesUseCase.Parameters>() {

    /**
     * Each entry is converted on its own, so one bad entry is logged with its offer id and
     * skipped. The result can therefore be shorter than the input.
     */
    private fun toAppFavorites(wsList: ArrayList<WSFavorite>): ArrayList<AppFavorite> {
        val appList = arrayListOf<AppFavorite>()
        wsList.forEach {
            try {
                val convertedFavorite = it.toAppFavorite()
                appList.add(convertedFavorite)
            } catch (exception: Exception) {
                println(exception)
                converterLogger.logger.logException(
                    exception,
                    "ws_favorite_to_app_favorite",
                    mapOf(
                        "offer_id" to (it.offer?.id.toString())
                    )
                )
            }
        }
        return appList
    }

    // Stores favorites missing locally and removes local ones no longer returned by the network
    private suspend fun syncFavorites(wsList: ArrayList<AppFavorite>) {
        val appList = favoriteDataRepository.getFavorites()
        // Set difference by AppFavorite equality, in both directions. A stored favorite that
        // differs from its network copy in any compared field is saved here as new and deleted
        // below as stale.
        wsList.subtract(appList).forEach {
            favoriteDataRepository.saveFavorite(it)
        }
        appList.subtract(wsList).forEach {
            favoriteDataRepository.deleteFavorite(it)
        }
    }

    data class Parameters(
        val strategy: Strategy
    ) : UseCaseParameters

    @Throws(Exception::class)
    override suspend fun run(parameters: Parameters): List<AppFavorite> {
        // Only DATABASE skips the network; every other strategy fetches and syncs.
        return when (parameters.strategy) {
            Strategy.DATABASE -> favoriteDataRepository.getFavorites()
            else -> {
                val appCustomer = customerDataRepository.getCustomer()
                // This throw sits outside the try below, so a missing customer reaches the caller
                // instead of falling back to storage.
                if (appCustomer == null) {
                    throw NullPointerException("GetFavoritesUseCase: customer is null")
                } else {
                    try {
                        val wsList = favoriteNetworkRepository.getFavorites(appCustomer.id)
                        val wsListFiltered = arrayListOf<WSFavorite>()
                        wsListFiltered.addAll(wsList.filter { it.offer != null })
                        val appList = toAppFavorites(wsListFiltered)
                        syncFavorites(appList)
                        appList
                    } catch (exception: Exception) {
                        val appList = favoriteDataRepository.getFavorites()
                        appList
                    }
                }
            }
        }
    }
}
