/*
 * Refreshes one menu item's count from the matching view model list whenever an item is emitted.
 * Vehicle alerts, search alerts, favorites and quotes are handled. A null value or any other item,
 * such as appointments, changes nothing.
 */
package com.galvinor.ecommerce.views.account.fragments

import com.galvinor.ecommerce.viewmodels.account.models.Menu

internal class UpdateItemObserver(private val accountFragment: AccountFragment) : (Menu?) -> Unit {
    override fun invoke(item: Menu?) {
        when (item) {
            Menu.VEHICLE_ALERT -> {
                accountFragment.updateMenuItem(Menu.VEHICLE_ALERT, accountFragment.viewModel.vehicleAlerts.size, false)
            }
            Menu.SEARCH_ALERT -> {
                accountFragment.updateMenuItem(Menu.SEARCH_ALERT, accountFragment.viewModel.searchAlerts.size, false)
            }
            Menu.FAVORITE -> {
                accountFragment.updateMenuItem(Menu.FAVORITE, accountFragment.viewModel.favorites.size, false)
            }
            Menu.QUOTES -> {
                // This counts only the visible quotes list, so hidden quotes are left out of the
                // count.
                accountFragment.updateMenuItem(Menu.QUOTES, accountFragment.viewModel.quotes.size, false)
            }
            else -> {
            }
        }
    }

}
