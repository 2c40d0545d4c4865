package com.galvinor.ecommerce.views.account.fragments

import androidx.lifecycle.lifecycleScope
import com.galvinor.ecommerce.models.app.customer.AppCustomer
import com.galvinor.ecommerce.viewmodels.account.models.Menu
import com.galvinor.ecommerce.viewmodels.account.models.Strategy
import kotlinx.coroutines.launch
import unnamed.AuthClickListener
import com.galvinor.ecommerce.common.ButtonClickListener
import unnamed.ClickListener
import unnamed.hide
import unnamed.show

internal class CustomerObserver(private val thisFragment: AccountFragment) : (AppCustomer?) -> Unit {

    override fun invoke(value: AppCustomer?) {
        when (value != null) {
            true -> {
                thisFragment.viewBinding.apply {
                    hide(this.notConnectedLayout)

                    show(this.connectedLayout)
                    show(this.logoutButton)

                    thisFragment.viewModel.customer.value?.let { customer ->
                        thisFragment.viewBinding.customerView.apply {
                            this.viewBinding.nameText.text =
                                ((customer.firstName ?: "") + " " + (customer.lastName ?: ""))

                            this.setEmail(customer.email)
                        }
                    }

                    this.accountButton.setOnClickListener(
                        ClickListener(
                            thisFragment,
                            1
                        )
                    )

                    this.logoutButton.setOnClickListener(
                        ButtonClickListener(
                            thisFragment,
                            4
                        )
                    )

                    thisFragment.setupMenu(true)

                    thisFragment.updateMenuItem(
                        Menu.SEARCH_ALERT,
                        -1,
                        true
                    )

                    thisFragment.updateMenuItem(
                        Menu.VEHICLE_ALERT,
                        -1,
                        true
                    )

                    thisFragment.updateMenuItem(
                        Menu.FAVORITE,
                        -1,
                        true
                    )

                    thisFragment.updateMenuItem(
                        Menu.QUOTES,
                        -1,
                        true
                    )

                    thisFragment.updateMenuItem(
                        Menu.APPOINTMENTS,
                        -1,
                        true
                    )


                    thisFragment.lifecycleScope.launch {
                        thisFragment.getSearchAlerts(Strategy.HTTP)
                    }
                    thisFragment.lifecycleScope.launch {
                        thisFragment.getVehicleAlerts()
                    }
                    thisFragment.lifecycleScope.launch {
                        thisFragment.getFavorites()
                    }
                    thisFragment.lifecycleScope.launch {
                        thisFragment.getQuotes()
                    }
                    thisFragment.lifecycleScope.launch {
                            thisFragment.getAppointments(Strategy.HTTP)
                    }
                }
                return
            }
            false -> {
                thisFragment.viewBinding.apply {
                    hide(this.connectedLayout)
                    hide(this.logoutButton)

                    show(this.notConnectedLayout)

                    this.loginButton.setOnClickListener(
                        AuthClickListener(
                            thisFragment,
                            0
                        )
                    )

                    this.registerButton.setOnClickListener(
                        AuthClickListener(
                            thisFragment,
                            1
                        )
                    )

                    thisFragment.setupMenu(false)

                    thisFragment.updateMenuItem(
                        Menu.SEARCH_ALERT,
                        -1,
                        true
                    )

                    thisFragment.updateMenuItem(
                        Menu.APPOINTMENTS,
                        -1,
                        true
                    )

                    thisFragment.lifecycleScope.launch {
                        thisFragment.getSearchAlerts(Strategy.DATABASE)
                    }
                    thisFragment.lifecycleScope.launch {
                        thisFragment.getAppointments(Strategy.DATABASE)
                    }
                }
                return
            }
        }
    }
}
