/*
 * Updates the customer profile through the fragment's view model as a suspend lambda, then reports
 * the result through the fragment. On success it hides the loading state, reloads the customer in
 * the activity-shared AccountViewModel and shows a success message. On failure it hides loading
 * and shows either a no-network error or a generic one.
 */
package com.galvinor.ecommerce.views.account.fragments

import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.core.ws.exceptions.NoNetworkException
import com.galvinor.ecommerce.viewmodels.account.AccountViewModel
import kotlinx.coroutines.CoroutineScope
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import unnamed.Customer

internal class EditProfileFragmentUpdateCustomerClosure(
    private val fragment: EditProfileFragment,
    private val updatedCustomer: Customer
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.updateCustomer(updatedCustomer)
            .onSuccess {
                fragment.hideLoading()
                // The shared AccountViewModel reloads the customer before the success message is
                // shown.
                fragment.getSharedViewModel<AccountViewModel>().loadCustomer()

                fragment.errorDisplay?.showMessage(
                    R.string.information,
                    R.string.edit_profile_fragment_update_success
                )
            }
            .onFailure { error ->
                println(error.toString())
                // Loading is hidden on both paths, even when errorDisplay is null and no message
                // can be shown.
                fragment.hideLoading()
                // Only NoNetworkException gets its own message; every other failure falls back to
                // the generic web-service error string.
                if (error is NoNetworkException) fragment.errorDisplay?.showNoNetworkError()
                else fragment.errorDisplay?.showError(R.string.error_ws)
            }
    }
}
