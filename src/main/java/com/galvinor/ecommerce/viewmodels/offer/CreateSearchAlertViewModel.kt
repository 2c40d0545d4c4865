/*
 * Backs the search alert form: it loads the customer to prefill it, checks the email with the
 * alert service, and creates an alert from a search query.
 */
package com.galvinor.ecommerce.viewmodels.offer

import androidx.lifecycle.ViewModel
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.models.ws.offer.ws.toWSSearchQuery
import com.galvinor.ecommerce.models.ws.searchalert.WSCreateSearchAlert
import com.galvinor.ecommerce.usecases.base.NoParams
import com.galvinor.ecommerce.viewmodels.account.EmailCheck
import unnamed.GetCustomerUseCase
import unnamed.SearchAlertNetworkRepository
import unnamed.SearchQuery

class CreateSearchAlertViewModel(
    private val getCustomerUseCase: GetCustomerUseCase,
    private val searchAlertNetworkRepository: SearchAlertNetworkRepository
) : ViewModel() {

    suspend fun getCustomer() = getCustomerUseCase.execute(NoParams)

    suspend fun checkEmail(email: String) = runCatching {
        val check = searchAlertNetworkRepository.checkEmail(email)
        // Unlike registration, every invalid email gets the same message, whatever the reason.
        EmailCheck(check.valid, if (check.valid) null else R.string.create_alert_email_error)
    }

    suspend fun createAlert(query: SearchQuery, email: String, name: String, alertName: String) = runCatching {
        // The id is null because the alert is new, and the query is converted to its web-service
        // form.
        searchAlertNetworkRepository.createSearchAlert(WSCreateSearchAlert(null, email, name, alertName, query.toWSSearchQuery()))
    }
}
