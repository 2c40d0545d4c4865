/*
 * Drives the step-by-step registration. It holds a LiveData of the current RegistrationStep for
 * screens to observe, checks an email, and finally creates the account, signing the customer in
 * the same way as login. Screens call goToNextStep after each answer, register at the end, and
 * onRegisterSuccess to move to FINISHED.
 */
package com.galvinor.ecommerce.viewmodels.account

import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.core.dbmodels.CivilityDBModel
import com.galvinor.ecommerce.models.app.customer.AppCustomer
import com.galvinor.ecommerce.models.ws.customer.WSCustomer
import com.galvinor.ecommerce.models.ws.customer.toAppCustomer
import com.galvinor.ecommerce.repositories.customer.CustomerNetworkRepository
import com.galvinor.ecommerce.viewmodels.account.models.RegistrationStep
import unnamed.Customer
import unnamed.CustomerDataRepository
import unnamed.CustomerPreferences

class RegisterViewModel(
    private val customerNetworkRepository: CustomerNetworkRepository,
    private val customerPreferences: CustomerPreferences,
    private val customerDataRepository: CustomerDataRepository
) : ViewModel() {

    /**
     * It starts at EMAIL. It is public and mutable, while step exposes the same object read-only
     * to observers.
     */
    val mutableStep = MutableLiveData(RegistrationStep.EMAIL)
    val step: LiveData<RegistrationStep> = mutableStep

    /**
     * These two flags hold the choices on the offers screen. register reads neither of them and
     * sends customer.isStoreNewsletterSubscribed instead.
     */
    var acceptsOffers = false
    var refusesOffers = true

    fun goToNextStep() {
        // nextStep stops at FINISHED, so calling this at the end leaves the step unchanged. A null
        // value stays null.
        mutableStep.value = mutableStep.value?.nextStep()
    }

    suspend fun checkEmail(email: String) = runCatching {
        val check = customerNetworkRepository.checkEmail(email)
        // Only the reason already_used maps to a message. Any other invalid reason gives an
        // EmailCheck with isValid false and no message.
        EmailCheck(check.valid, if (check.reason == "already_used") R.string.login_fragment_email_already_used_title else null)
    }

    /** Opens the account and signs the new customer in. */
    suspend fun register(customer: Customer) = runCatching {
        // Any civility other than MALE is sent as FEMALE.
        val civility = if (customer.civility == AppCustomer.Civility.MALE) CivilityDBModel.MALE else CivilityDBModel.FEMALE
        val session = customerNetworkRepository.register(
            WSCustomer(
                email = customer.email,
                civility = civility.type,
                firstName = customer.firstName,
                lastName = customer.lastName,
                phoneNumber = customer.phoneNumber,
                zipCode = customer.zipCode,
                password = customer.password,
                newsletter = customer.isStoreNewsletterSubscribed
            )
        )
        // The order matches login: the token first, then the customer if the reply has one.
        customerPreferences.saveSessionToken(session.token)
        session.customer?.let { customerDataRepository.saveCustomer(it.toAppCustomer()) }
    }

    fun onRegisterSuccess() {
        // This sets FINISHED directly, whatever step was current.
        mutableStep.value = RegistrationStep.FINISHED
    }
}

/** Whether an email may open an account; otherwise the message to show, if the check gave one. */
data class EmailCheck(val isValid: Boolean, @StringRes val errorMessageRes: Int?)
