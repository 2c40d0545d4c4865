/*
 * Enables the registration form's next-step button only while the password widget reports a valid
 * confirmation; runs as a no-argument callback.
 */
package com.galvinor.ecommerce.views.account.fragments

internal class RegisterFragmentSetPasswordEditTextListenerClosure4(private val f: RegisterFragment) : () -> Unit {

    override fun invoke() {
        f.viewBinding.nextStepButton.setButtonEnabled(
            f.viewBinding.passwordWidget.isValidConfirmation()
        )
    }
}
