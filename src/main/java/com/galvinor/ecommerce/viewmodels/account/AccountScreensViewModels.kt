/*
 * Groups the view models behind the account screens: profile editing and removal, favourites,
 * general terms, search alerts and vehicle alerts. Each method is a suspend call that returns a
 * Result, either through runCatching or through a use case's execute, so screens check success
 * instead of catching. Alert changes go to the network first and to the device only once that call
 * has returned, so a failed request leaves the local copy unchanged. The session token is read
 * from the customer preferences each time it is needed.
 */
package com.galvinor.ecommerce.viewmodels.account

import androidx.lifecycle.ViewModel
import com.galvinor.ecommerce.core.dbmodels.CivilityDBModel
import com.galvinor.ecommerce.models.app.customer.AppCustomer
import com.galvinor.ecommerce.models.app.searchalert.AppSearchAlert
import com.galvinor.ecommerce.models.app.vehiclealert.AppVehicleAlert
import com.galvinor.ecommerce.models.ws.customer.WSCustomer
import com.galvinor.ecommerce.models.ws.customer.toAppCustomer
import com.galvinor.ecommerce.models.ws.offer.ws.toAppOffer
import com.galvinor.ecommerce.models.ws.searchalert.WSCreateSearchAlert
import com.galvinor.ecommerce.repositories.customer.CustomerNetworkRepository
import com.galvinor.ecommerce.repositories.offer.OfferNetworkRepository
import com.galvinor.ecommerce.repositories.remoteconfig.RemoteConfigRepository
import com.galvinor.ecommerce.usecases.base.NoParams
import com.galvinor.ecommerce.usecases.favorite.DeleteFavoriteUseCase
import com.galvinor.ecommerce.usecases.offer.GetCustomerFavoritesUseCase
import unnamed.Customer
import unnamed.CustomerDataRepository
import unnamed.CustomerPreferences
import unnamed.Offer
import unnamed.SearchAlertDataRepository
import unnamed.SearchAlertNetworkRepository
import unnamed.VehicleAlertDataRepository
import unnamed.VehicleAlertNetworkRepository

/** The signed-in customer's profile: read from the shop, updated there and kept on the device; the removal request. */
class EditProfileViewModel(
    private val customerNetworkRepository: CustomerNetworkRepository,
    private val customerPreferences: CustomerPreferences,
    private val customerDataRepository: CustomerDataRepository
) : ViewModel() {
    /**
     * This is a getter, not a stored value, so a token saved after the view model was built is
     * still seen. It is null when no session is stored.
     */
    private val token get() = customerPreferences.getString(customerPreferences.sessionTokenKey, null)

    /**
     * Without a token the block yields null, so the Result is a success holding null, not a
     * failure.
     */
    suspend fun fetchCustomer() = runCatching { token?.let { customerNetworkRepository.getCustomer(it).toAppCustomer() } }

    suspend fun updateCustomer(customer: Customer) = runCatching {
        // Any civility other than MALE is sent as FEMALE.
        val civility = if (customer.civility == AppCustomer.Civility.MALE) CivilityDBModel.MALE else CivilityDBModel.FEMALE
        val changes = WSCustomer(
            email = customer.email, civility = civility.type, firstName = customer.firstName, lastName = customer.lastName,
            phoneNumber = customer.phoneNumber, zipCode = customer.zipCode
        )
        // token!! throws when no session is stored, so the Result fails before any request is
        // made. The shop's reply, not the edited customer passed in, is what gets saved on the
        // device.
        customerDataRepository.saveCustomer(customerNetworkRepository.updateCustomer(token!!, changes).toAppCustomer())
    }

    /**
     * This fails with a NullPointerException when no customer is stored or the stored customer has
     * no email.
     */
    suspend fun sendRemoveAccountEmail() = runCatching { customerNetworkRepository.requestRemoval(customerDataRepository.getCustomer()!!.email!!) }
}

/**
 * Sends the removal request for an address given by the caller, rather than the stored customer's
 * email.
 */
class RemoveAccountViewModel(private val customerNetworkRepository: CustomerNetworkRepository) : ViewModel() {
    suspend fun sendRemoveAccountEmail(email: String) = runCatching { customerNetworkRepository.requestRemoval(email) }
}

/**
 * Deleting goes through DeleteFavoriteUseCase, so it needs a stored customer. Loading an offer
 * calls the repository directly and wraps the converted offer in Offer.
 */
class FavoriteListViewModel(
    private val deleteFavoriteUseCase: DeleteFavoriteUseCase,
    private val offerNetworkRepository: OfferNetworkRepository
) : ViewModel() {
    suspend fun deleteFavorite(offerId: String) = deleteFavoriteUseCase.execute(DeleteFavoriteUseCase.Params(offerId))

    suspend fun getOffer(offerId: String) = runCatching { Offer(offerNetworkRepository.getOffer(offerId).toAppOffer()) }
}

/** The general terms' links from the remote config; a PDF one is downloaded to a file. */
class GeneralTermsViewModel(
    private val remoteConfigRepository: RemoteConfigRepository,
    private val offerNetworkRepository: OfferNetworkRepository
) : ViewModel() {
    /**
     * The lazy value is computed on the first read of terms.value and kept for the life of this
     * view model, so later changes to the remote config are not seen.
     */
    val terms = lazy { remoteConfigRepository.getGeneralTerms() }

    /**
     * The repository's download writes the file at filePath, and any failure is caught into the
     * Result.
     */
    suspend fun downloadFile(url: String, filePath: String) = runCatching { offerNetworkRepository.download(url, filePath) }
}

/** Deletes a search alert, or turns it on or off, on the shop and on the device. */
class SearchAlertListItemViewModel(
    private val searchAlertNetworkRepository: SearchAlertNetworkRepository,
    private val searchAlertDataRepository: SearchAlertDataRepository
) : ViewModel() {
    suspend fun deleteSearchAlert(alert: AppSearchAlert) = runCatching {
        // The alert is deleted remotely first. If that throws, runCatching skips the local
        // removal.
        searchAlertNetworkRepository.deleteSearchAlert(alert.id)
        searchAlertDataRepository.remove(alert)
    }

    suspend fun updateSearchAlert(alert: AppSearchAlert) = runCatching {
        // The request carries only the id, name and enabled flag, and the constructor's defaults
        // fill its other fields. The local update runs only after the remote one returns.
        searchAlertNetworkRepository.updateSearchAlert(WSCreateSearchAlert(alert.id, alertName = alert.name, enabled = alert.isEnabled))
        searchAlertDataRepository.update(alert)
    }
}

/**
 * Serves the vehicle alert list: deleting an alert, loading an offer and reading the customer's
 * favourite offer ids.
 */
class VehicleAlertListViewModel(
    private val vehicleAlertNetworkRepository: VehicleAlertNetworkRepository,
    private val vehicleAlertDataRepository: VehicleAlertDataRepository,
    private val customerDataRepository: CustomerDataRepository,
    private val offerNetworkRepository: OfferNetworkRepository,
    private val getCustomerFavoritesUseCase: GetCustomerFavoritesUseCase
) : ViewModel() {
    suspend fun deleteAlert(alert: AppVehicleAlert) = runCatching {
        // The customer id is passed even when it is null, whereas the favourite use cases stop on
        // a missing id. The local delete follows only a successful remote call.
        vehicleAlertNetworkRepository.deleteVehicleAlert(customerDataRepository.getCustomer()?.id, alert.id)
        vehicleAlertDataRepository.delete(alert)
    }

    suspend fun fetchOffer(offerId: String) = runCatching { Offer(offerNetworkRepository.getOffer(offerId).toAppOffer()) }

    /**
     * Gives a successful empty list, not a failure, when no customer is stored.
     */
    suspend fun getFavoriteOfferIds() = getCustomerFavoritesUseCase.execute(NoParams)
}
