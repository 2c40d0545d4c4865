/*
 * Loads the customer into the appointment detail fragment and binds the agency nearest the
 * fragment's zip code. For a valuation flow it also loads the valuation customer first. A failed
 * fetch counts as no customer: the body then shows the login dialog and stops.
 */
package com.galvinor.ecommerce.views.appointment.fragments

import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.galvinor.ecommerce.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import unnamed.AuthenticationCallback
import unnamed.AuthenticationDialogFragment

/** Takes the customer (asking to log in without one) and proposes the agency nearest their zip code. */
internal class AppointmentDetailFragmentGetCustomerClosure(private val fragment: AppointmentDetailFragment) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.customer = fragment.viewModel.getCustomer().getOrNull()
        if (fragment.customer == null) {
            AuthenticationDialogFragment().apply {
                arguments = bundleOf("authentication_origin" to "appointment_origin")
                callback = AuthenticationCallback {
                    // After a login, this whole body runs again in a new coroutine, so the
                    // customer is fetched afresh and the agency lookup follows.
                    fragment.lifecycleScope.launch(block = AppointmentDetailFragmentGetCustomerClosure(fragment))
                }
            }.show(fragment.parentFragmentManager, "AUTHENTICATION")
            return
        }
        if (fragment.isFromValuation) {
            fragment.valuationCustomer = fragment.viewModel.getValuationCustomer().getOrNull()
        }
        // With no zip code there is no agency lookup, but the customer already loaded stays on the
        // fragment.
        val zipCode = fragment.zipCode ?: return
        fragment.viewModel.getNearestAgency(zipCode)
            .onSuccess { fragment.bindAgency(it, false) }
            .onFailure { fragment.handleError(it, R.string.error_ws) }
    }
}
