/*
 * Runs as a suspending callback that sends an alert's current enabled state to the view model. On
 * success it shows a toast and refreshes the list; on failure it flips the flag back, redraws the
 * row and shows an error.
 */
package com.galvinor.ecommerce.views.account.fragments.listitem

import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.models.app.searchalert.AppSearchAlert
import kotlinx.coroutines.CoroutineScope
import unnamed.showToast

internal class SearchAlertListItemFragmentUpdateSearchAlertStatusClosure(
    private val fragment: SearchAlertListItemFragment,
    private val searchAlert: AppSearchAlert,
    private val position: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The returned Result holds either success or an exception, so exactly one of the two
        // branches below runs.
        val result = fragment.searchAlertViewModel.updateSearchAlert(searchAlert)
        if (result.isSuccess) {
            if (searchAlert.isEnabled) {
                // With no context there is no toast, but the list is still refreshed.
                fragment.context?.let {
                    showToast(it, R.string.account_search_alert_enable)
                }
            } else {
                fragment.context?.let {
                    showToast(it, R.string.account_search_alert_disable)
                }
            }
            fragment.updateListState()
        }

        result.exceptionOrNull()?.let {
            // roll back the toggle that was applied before the request
            searchAlert.isEnabled = !searchAlert.isEnabled
            // The stored position must still point at this alert's row for the reverted state to
            // be redrawn there.
            fragment.alertAdapter.onItemChanged(position)
            fragment.errorDisplay?.showError(R.string.error_ws)
        }
    }
}
