package com.galvinor.ecommerce.views.account.fragments

import com.galvinor.ecommerce.viewmodels.account.models.Menu

internal class UpdateItemObserver(private val thisFragment: AccountFragment) : (Menu?) -> Unit {
    override fun invoke(item: Menu?) {
        when (item) {
            Menu.VEHICLE_ALERT -> {
                thisFragment.updateMenuItem(Menu.VEHICLE_ALERT, thisFragment.viewModel.vehicleAlerts.size, false)
            }
            Menu.SEARCH_ALERT -> {
                thisFragment.updateMenuItem(Menu.SEARCH_ALERT, thisFragment.viewModel.searchAlerts.size, false)
            }
            Menu.FAVORITE -> {
                thisFragment.updateMenuItem(Menu.FAVORITE, thisFragment.viewModel.favorites.size, false)
            }
            Menu.QUOTES -> {
                thisFragment.updateMenuItem(Menu.QUOTES, thisFragment.viewModel.quotes.size, false)
            }
            else -> {
            }
        }
    }

}
