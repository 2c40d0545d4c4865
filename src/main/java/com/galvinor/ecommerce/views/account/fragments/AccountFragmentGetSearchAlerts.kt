/*
 * Loads search alerts with the given strategy, mirrors them into the view model's list and shows
 * their count on the search-alert menu item.
 */
package com.galvinor.ecommerce.views.account.fragments

import com.galvinor.ecommerce.viewmodels.account.models.Menu
import com.galvinor.ecommerce.viewmodels.account.models.Strategy

internal suspend fun AccountFragment.getSearchAlerts(strategy: Strategy) {
    viewModel.fetchSearchAlerts(strategy)
        .onSuccess { result ->
            viewModel.searchAlerts.clear()
            viewModel.searchAlerts.addAll(result)

            this.updateMenuItem(Menu.SEARCH_ALERT, result.size, false)
        }.onFailure {
            // A failed fetch shows a zero count but keeps the previously stored alerts.
            this.updateMenuItem(Menu.SEARCH_ALERT, 0, false)
        }
}
