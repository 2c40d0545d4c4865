/*
 * Re-checks the phone number text each time this no-argument callback runs and enables or disables
 * the next-step button to match.
 */
package com.galvinor.ecommerce.views.account.fragments

import unnamed.isPhoneNumberValid

internal class RegisterFragmentSetPhoneNumberEditTextListenerClosure2(private val f: RegisterFragment) : () -> Unit {

    override fun invoke() {
        // Text that fails isPhoneNumberValid disables the button, so an invalid number blocks
        // moving on.
        f.viewBinding.nextStepButton.setButtonEnabled(
            isValid = f.viewBinding.phoneNumberEditTextWidget.getText().isPhoneNumberValid()
        )
    }
}
