/*
 * Gives a search screen callback access to offers, the customer and their favorites, and lets it
 * create and remove favorites. Each method launches one coroutine in viewModelScope on the
 * injected dispatcher and runs a single use case. It then reports the Result to the listener and
 * logs failures under the class-name tag. Listeners therefore run on that dispatcher, not
 * necessarily the main thread, and are not called if the scope is cancelled first. The methods
 * share no mutable state and need no call order.
 */
package com.galvinor.ecommerce.viewmodels.offer

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galvinor.ecommerce.models.app.customer.AppCustomer
import com.galvinor.ecommerce.usecases.base.NoParams
import com.galvinor.ecommerce.usecases.favorite.CreateFavoriteUseCase
import com.galvinor.ecommerce.usecases.favorite.DeleteFavoriteUseCase
import com.galvinor.ecommerce.usecases.offer.GetCustomerFavoritesUseCase
import com.galvinor.ecommerce.usecases.offer.GetOffersUseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import unnamed.AppDispatcher
import unnamed.FavoritesListener
import unnamed.GetCustomerUseCase
import unnamed.OffersResult
import unnamed.SearchQuery

class SearchPageViewModel(
    dispatcher: AppDispatcher,
    private val getCustomerFavoritesUseCase: GetCustomerFavoritesUseCase,
    private val getOffersUseCase: GetOffersUseCase,
    private val getCustomerUseCase: GetCustomerUseCase,
    private val createFavoriteUseCase: CreateFavoriteUseCase,
    private val deleteFavoriteUseCase: DeleteFavoriteUseCase,
) : ViewModel() {
    /**
     * AppDispatcher is assignable here, so it is a CoroutineDispatcher, and every launch below
     * runs on this injected dispatcher instead of a default one.
     */
    private val dispatcher: CoroutineDispatcher = dispatcher
    /**
     * Uses the runtime class's simple name, so a subclass would log under its own name.
     */
    private val tag: String = this::class.java.simpleName

    /**
     * On failure the listener receives null and the error is only logged, so callers get no
     * Throwable to inspect.
     */
    fun getCustomerFavorites(listener: FavoritesListener) {
        viewModelScope.launch(dispatcher) {
            getCustomerFavoritesUseCase.execute(NoParams).apply {
                onSuccess {
                    listener.invoke(it)
                }
                onFailure {
                    Log.e(tag, it.toString())
                    listener.invoke(null)
                }
            }
        }
    }

    /**
     * On success the error argument is null; on failure the result argument is null and the
     * Throwable is passed on after logging.
     */
    fun getOffers(searchQuery: SearchQuery, listener: (OffersResult?, Throwable?) -> Unit) {
        viewModelScope.launch(dispatcher) {
            getOffersUseCase.execute(GetOffersUseCase.Params(searchQuery)).apply {
                onSuccess {
                    listener.invoke(it, null)
                }
                onFailure {
                    Log.e(tag, it.toString())
                    listener.invoke(null, it)
                }
            }
        }
    }

    fun getCustomer(listener: (AppCustomer?) -> Unit) {
        viewModelScope.launch(dispatcher) {
            getCustomerUseCase.execute(NoParams).apply {
                onSuccess {
                    listener.invoke(it)
                }
                onFailure {
                    Log.e(tag, it.toString())
                    listener.invoke(null)
                }
            }
        }
    }

    /**
     * A null argument means the favorite was created; otherwise the logged Throwable is passed
     * through.
     */
    fun createFavorite(offerId: String, listener: (Throwable?) -> Unit) {
        viewModelScope.launch(dispatcher) {
            createFavoriteUseCase.execute(CreateFavoriteUseCase.Params(offerId)).apply {
                onSuccess {
                    listener.invoke(null)
                }
                onFailure {
                    Log.e(tag, it.toString())
                    listener.invoke(it)
                }
            }
        }
    }

    /**
     * Same contract as createFavorite: null on success, the Throwable on failure.
     */
    fun deleteFavorite(offerId: String, listener: (Throwable?) -> Unit) {
        viewModelScope.launch(dispatcher) {
            deleteFavoriteUseCase.execute(DeleteFavoriteUseCase.Params(offerId)).apply {
                onSuccess {
                    listener.invoke(null)
                }
                onFailure {
                    Log.e(tag, it.toString())
                    listener.invoke(it)
                }
            }
        }
    }
}
