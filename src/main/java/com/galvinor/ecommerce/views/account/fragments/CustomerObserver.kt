/*
 * Switches the account screen between its connected and not-connected layouts each time the
 * customer value changes. A non-null customer fills the customer view, wires the account and
 * logout buttons, builds the connected menu and marks five items. It then starts one coroutine per
 * item to load that item's data over HTTP. A null customer wires the login and register buttons,
 * builds the disconnected menu, marks only search alerts and appointments, and loads those two
 * with the database strategy. Every load runs in the fragment's lifecycleScope, so it is cancelled
 * when that lifecycle ends, and the loads may finish in any order.
 */
package com.galvinor.ecommerce.views.account.fragments

import androidx.lifecycle.lifecycleScope
import com.galvinor.ecommerce.models.app.customer.AppCustomer
import com.galvinor.ecommerce.viewmodels.account.models.Menu
import com.galvinor.ecommerce.viewmodels.account.models.Strategy
import kotlinx.coroutines.launch
import unnamed.AuthClickListener
import com.galvinor.ecommerce.common.ButtonClickListener
import unnamed.ProfileClickListener
import unnamed.hide
import unnamed.show

internal class CustomerObserver(private val accountFragment: AccountFragment) : (AppCustomer?) -> Unit {

    override fun invoke(value: AppCustomer?) {
        when (value != null) {
            true -> {
                accountFragment.viewBinding.apply {
                    hide(this.notConnectedLayout)

                    show(this.connectedLayout)
                    show(this.logoutButton)

                    // Name and email come from the view model's current customer, not from the
                    // argument. Null name parts become empty strings, so a null first name with
                    // last name "Doe" shows " Doe".
                    accountFragment.viewModel.customer.value?.let { customer ->
                        accountFragment.viewBinding.customerView.apply {
                            this.viewBinding.nameText.text =
                                ((customer.firstName ?: "") + " " + (customer.lastName ?: ""))

                            this.setEmail(customer.email)
                        }
                    }

                    this.accountButton.setOnClickListener(
                        ProfileClickListener(
                            accountFragment,
                            1
                        )
                    )

                    this.logoutButton.setOnClickListener(
                        ButtonClickListener(
                            accountFragment,
                            4
                        )
                    )

                    // The menu is rebuilt for the connected state before any of its items are
                    // updated.
                    accountFragment.setupMenu(true)

                    // All five items get the same -1 and true before their data loads. getQuotes
                    // later replaces the quotes entry with the real count and false.
                    accountFragment.updateMenuItem(
                        Menu.SEARCH_ALERT,
                        -1,
                        true
                    )

                    accountFragment.updateMenuItem(
                        Menu.VEHICLE_ALERT,
                        -1,
                        true
                    )

                    accountFragment.updateMenuItem(
                        Menu.FAVORITE,
                        -1,
                        true
                    )

                    accountFragment.updateMenuItem(
                        Menu.QUOTES,
                        -1,
                        true
                    )

                    accountFragment.updateMenuItem(
                        Menu.APPOINTMENTS,
                        -1,
                        true
                    )


                    // Separate launches let each fetch suspend on its own, so a slow one does not
                    // hold back the others.
                    accountFragment.lifecycleScope.launch {
                        accountFragment.getSearchAlerts(Strategy.HTTP)
                    }
                    accountFragment.lifecycleScope.launch {
                        accountFragment.getVehicleAlerts()
                    }
                    accountFragment.lifecycleScope.launch {
                        accountFragment.getFavorites()
                    }
                    accountFragment.lifecycleScope.launch {
                        accountFragment.getQuotes()
                    }
                    accountFragment.lifecycleScope.launch {
                            accountFragment.getAppointments(Strategy.HTTP)
                    }
                }
                return
            }
            false -> {
                accountFragment.viewBinding.apply {
                    hide(this.connectedLayout)
                    hide(this.logoutButton)

                    show(this.notConnectedLayout)

                    this.loginButton.setOnClickListener(
                        AuthClickListener(
                            accountFragment,
                            0
                        )
                    )

                    this.registerButton.setOnClickListener(
                        AuthClickListener(
                            accountFragment,
                            1
                        )
                    )

                    // The menu is rebuilt for the signed-out state, and only two items are marked
                    // afterwards.
                    accountFragment.setupMenu(false)

                    accountFragment.updateMenuItem(
                        Menu.SEARCH_ALERT,
                        -1,
                        true
                    )

                    accountFragment.updateMenuItem(
                        Menu.APPOINTMENTS,
                        -1,
                        true
                    )

                    // With no customer, search alerts and appointments use the database strategy
                    // instead of HTTP.
                    accountFragment.lifecycleScope.launch {
                        accountFragment.getSearchAlerts(Strategy.DATABASE)
                    }
                    accountFragment.lifecycleScope.launch {
                        accountFragment.getAppointments(Strategy.DATABASE)
                    }
                }
                return
            }
        }
    }
}
