/*
 * Registers one customer through the fragment's view model when invoked with a coroutine scope,
 * which it does not use, and updates the register screen from the result. Success stops the
 * next-step button spinner, then notifies the view model. Failure logs the error with a mapped
 * network entry, stops the spinner and reacts by error type.
 */
package com.galvinor.ecommerce.views.account.fragments

import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment

import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.core.ErrorMapper
import com.galvinor.ecommerce.core.ws.exceptions.NoNetworkException
import com.galvinor.ecommerce.core.ws.exceptions.RegisterException

import kotlinx.coroutines.CoroutineScope

import unnamed.Customer

internal class RegisterFragmentRegisterClosure(
    private val fragment: RegisterFragment,
    private val customer: Customer
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel
            .register(customer)
            .onSuccess {
                fragment.binding.nextStepButton.hideSpinner()
                fragment.viewModel.onRegisterSuccess()
            }
            .onFailure { error ->
                println(error.toString())
                fragment.errorReporter.logger.logException(
                    error,
                    "register",
                    mapOf("network" to ErrorMapper.toMap(error))
                )
                fragment.binding.nextStepButton.hideSpinner()
                // A RegisterException opens the login navigation graph with the email typed on
                // this screen passed in its arguments. A missing network and all other errors show
                // a message, but only when errorDisplay is non-null.
                when (error) {
                    is NoNetworkException -> fragment.errorDisplay?.showNoNetworkError()
                    is RegisterException -> {
                        val enteredEmail = fragment.binding.emailEditTextWidget.getText()
                        fragment.authenticationActivity.addFragment(NavHostFragment.create(
                            R.xml.login_navigation, Bundle().apply {
                                putString("email_parameter", enteredEmail)
                            }
                        ), "LOGIN")
                    }
                    else -> fragment.errorDisplay?.showError(R.string.error_ws)
                }
            }
    }
}
