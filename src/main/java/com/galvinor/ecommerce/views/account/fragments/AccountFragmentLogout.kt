/*
 * Logs out through the view model; either outcome hides the loading indicator, then success toasts
 * and navigates to root while failure toasts a generic error.
 */
package com.galvinor.ecommerce.views.account.fragments

import com.galvinor.ecommerce.R
import unnamed.showToast

internal suspend fun AccountFragment.logout() {
    viewModel.logout()
        .onSuccess {
            this@logout.hideLoading()
            this@logout.context?.showToast(R.string.customer_disconnect_successfully)

            this@logout.navigateToRoot()
        }.onFailure {
            this@logout.hideLoading()
            this@logout.context?.showToast(R.string.error_generic_title)
        }
}
