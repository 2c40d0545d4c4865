/*
 * Lists the offer ids the stored customer has marked as favourites, fetched from the favourites
 * network repository with that customer's id.
 */
package com.galvinor.ecommerce.usecases.offer

import com.galvinor.ecommerce.usecases.base.BaseSuspendUseCase
import com.galvinor.ecommerce.usecases.base.NoParams
import unnamed.CustomerDataRepository
import unnamed.FavoriteNetworkRepository

/** The ids of the signed-in customer's favourite offers; none without a customer. */
class GetCustomerFavoritesUseCase(
    private val customerDataRepository: CustomerDataRepository,
    private val favoriteNetworkRepository: FavoriteNetworkRepository
) : BaseSuspendUseCase<List<String>, NoParams>() {
    /**
     * With no stored customer or id, the chain yields null, and orEmpty gives an empty list
     * without any request. Favourites whose offer or offer id is null are skipped.
     */
    override suspend fun run(params: NoParams) = customerDataRepository.getCustomer()?.id
        ?.let { id -> favoriteNetworkRepository.getFavorites(id).mapNotNull { it.offer?.id } }.orEmpty()
}
