/*
 * Always fetches vehicle alerts over HTTP, replaces the view model's stored list on success, and
 * shows their count on the vehicle-alert menu item, or zero on failure.
 */
package com.galvinor.ecommerce.views.account.fragments

import com.galvinor.ecommerce.viewmodels.account.models.Menu
import com.galvinor.ecommerce.viewmodels.account.models.Strategy

internal suspend fun AccountFragment.getVehicleAlerts() {
    viewModel.fetchVehicleAlerts(Strategy.HTTP)
        .onSuccess { result ->
            viewModel.vehicleAlerts.clear()
            viewModel.vehicleAlerts.addAll(result)

            this.updateMenuItem(Menu.VEHICLE_ALERT, result.size, false)
        }.onFailure {
            this.updateMenuItem(Menu.VEHICLE_ALERT, 0, false)
        }
}
