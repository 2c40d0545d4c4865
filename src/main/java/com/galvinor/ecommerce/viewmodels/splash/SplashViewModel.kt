/*
 * Starts the splash work. On creation it fetches the remote config in viewModelScope and then
 * publishes the update message. The screen runs the valuation and customer migrations through
 * their use cases, each returning a Result.
 */
package com.galvinor.ecommerce.viewmodels.splash

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galvinor.ecommerce.core.models.remoteconfig.UpdateMessageRemoteConfigAppModel
import com.galvinor.ecommerce.repositories.remoteconfig.RemoteConfigRepository
import com.galvinor.ecommerce.usecases.account.MigrateCustomerUseCase
import com.galvinor.ecommerce.usecases.base.NoParams
import com.galvinor.ecommerce.usecases.valuation.MigrateValuationUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class SplashViewModel(
    private val remoteConfig: RemoteConfigRepository,
    private val migrateValuationUseCase: MigrateValuationUseCase,
    private val migrateCustomerUseCase: MigrateCustomerUseCase
) : ViewModel() {

    /**
     * It is null both before the fetch has finished and when getUpdateMessage gives null.
     */
    val updateMessage = MutableStateFlow<UpdateMessageRemoteConfigAppModel?>(null)

    init {
        // The coroutine is tied to viewModelScope, so it is cancelled when the view model is
        // cleared. An exception from fetch is not caught here.
        viewModelScope.launch {
            remoteConfig.fetch()
            updateMessage.value = remoteConfig.getUpdateMessage()
        }
    }

    suspend fun migrateValuation() = migrateValuationUseCase.execute(NoParams)

    suspend fun migrateCustomer() = migrateCustomerUseCase.execute(NoParams)
}
