/*
 * Holds the signed-in customer and the account's lists for the screens that share this view model.
 * The customer is read from CustomerDataRepository at construction and again on loadCustomer, and
 * accountState follows it. logout clears the stored customer and every list. The fetch methods
 * return each use case's Result without filling the lists, so callers copy the items in, then
 * signal the changed row through the MenuSignal.
 */
package com.galvinor.ecommerce.viewmodels.account

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.galvinor.ecommerce.models.app.appointment.AppAppointment
import com.galvinor.ecommerce.models.app.favorite.AppFavorite
import com.galvinor.ecommerce.models.app.quote.AppQuote
import com.galvinor.ecommerce.models.app.searchalert.AppSearchAlert
import com.galvinor.ecommerce.models.app.vehiclealert.AppVehicleAlert
import com.galvinor.ecommerce.usecases.appointment.GetAppointmentsUseCase
import com.galvinor.ecommerce.usecases.favorite.GetFavoritesUseCase
import com.galvinor.ecommerce.usecases.quote.GetQuotesUseCase
import com.galvinor.ecommerce.usecases.searchalert.GetSearchAlertsUseCase
import com.galvinor.ecommerce.usecases.vehiclealert.GetVehicleAlertsUseCase
import com.galvinor.ecommerce.viewmodels.account.models.Menu
import com.galvinor.ecommerce.viewmodels.account.models.Strategy
import unnamed.CustomerDataRepository
import unnamed.CustomerPreferences

/** The account menu and its lists, shared by the account's screens: the customer, the items of each list and the row whose count changed. */
class AccountViewModel(
    context: Context,
    private val customerDataRepository: CustomerDataRepository,
    private val getFavoritesUseCase: GetFavoritesUseCase,
    private val getAppointmentsUseCase: GetAppointmentsUseCase,
    private val getQuotesUseCase: GetQuotesUseCase,
    private val getSearchAlertsUseCase: GetSearchAlertsUseCase,
    private val getVehicleAlertsUseCase: GetVehicleAlertsUseCase
) : ViewModel() {
    /**
     * Uses setValue, so loadCustomer and logout must run on the main thread.
     */
    val customer = MutableLiveData(customerDataRepository.getCustomer())
    /**
     * True while a customer is held; logout's null turns it false.
     */
    val accountState: LiveData<Boolean> = Transformations.map(customer) { it != null }
    val menu = MenuSignal()
    /**
     * All three getters return the same MenuSignal, so a value sent through any one reaches the
     * observers of the others.
     */
    val menuUpdate: LiveData<Menu> get() = menu
    val menuSelection get() = menu
    val menuChanged get() = menu

    /**
     * Plain lists: changing them notifies no observer.
     */
    val favorites = ArrayList<AppFavorite>()
    val appointments = ArrayList<AppAppointment>()
    val visibleQuotes = ArrayList<AppQuote>()
    val hiddenQuotes = ArrayList<AppQuote>()
    val searchAlerts = ArrayList<AppSearchAlert>()
    val vehicleAlerts = ArrayList<AppVehicleAlert>()
    /**
     * Only the visible quotes; hiddenQuotes are left out.
     */
    val quotes get() = visibleQuotes

    /** The ids of the quotes the customer hid, under [id]. */
    val quotesPreferences = QuotesPreferences("hidden_quote_key", CustomerPreferences.getPreferences(context))

    class QuotesPreferences(val id: String, val sharedPreferences: SharedPreferences)

    fun loadCustomer() {
        customer.value = customerDataRepository.getCustomer()
    }

    /** Forgets the customer kept on the device and their lists. */
    fun logout() = runCatching {
        // If deleting fails, runCatching returns that failure before the lists are cleared and the
        // customer is set to null.
        customerDataRepository.deleteCustomer()
        listOf(favorites, appointments, visibleQuotes, hiddenQuotes, searchAlerts, vehicleAlerts).forEach { it.clear() }
        customer.value = null
    }

    /**
     * Runs on Dispatchers.IO through execute; any Exception thrown comes back as a failed Result.
     */
    suspend fun fetchFavorites(strategy: Strategy) = getFavoritesUseCase.execute(GetFavoritesUseCase.Parameters(strategy))

    suspend fun fetchAppointments(strategy: Strategy) = getAppointmentsUseCase.execute(GetAppointmentsUseCase.Parameters(strategy))

    suspend fun fetchQuotes(strategy: Strategy) = getQuotesUseCase.execute(GetQuotesUseCase.Parameters(strategy))

    suspend fun fetchSearchAlerts(strategy: Strategy) = getSearchAlertsUseCase.execute(GetSearchAlertsUseCase.Parameters(strategy))

    suspend fun fetchVehicleAlerts(strategy: Strategy) = getVehicleAlertsUseCase.execute(GetVehicleAlertsUseCase.Parameters(strategy))
}

/** The menu row whose items changed, so that the account menu updates its count. */
class MenuSignal : MutableLiveData<Menu>() {
    /**
     * setValue: main thread only, and observers see the value at once.
     */
    fun update(menu: Menu) = setValue(menu)

    /**
     * postValue works from any thread; when several posts come before the main thread runs,
     * observers get only the last.
     */
    fun post(menu: Menu) = postValue(menu)
}
