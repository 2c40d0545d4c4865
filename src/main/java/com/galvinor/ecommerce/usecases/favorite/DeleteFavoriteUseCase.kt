/*
 * Removes an offer from the favourites of the customer stored on the device by sending that
 * customer's id and the offer id to the favourites network repository.
 */
package com.galvinor.ecommerce.usecases.favorite

import com.galvinor.ecommerce.usecases.base.BaseSuspendUseCase
import com.galvinor.ecommerce.usecases.base.UseCaseParameters
import unnamed.CustomerDataRepository
import unnamed.FavoriteNetworkRepository

/** Removes an offer from the signed-in customer's favourites. */
class DeleteFavoriteUseCase(
    private val customerDataRepository: CustomerDataRepository,
    private val favoriteNetworkRepository: FavoriteNetworkRepository
) : BaseSuspendUseCase<Unit, DeleteFavoriteUseCase.Params>() {
    /**
     * If no customer is stored, or it has no id, !! throws a NullPointerException before any
     * request is made, and execute returns it as a failure.
     */
    override suspend fun run(params: Params) =
        favoriteNetworkRepository.deleteFavorite(customerDataRepository.getCustomer()?.id!!, params.offerId)

    data class Params(val offerId: String) : UseCaseParameters
}
