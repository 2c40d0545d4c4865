/*
 * Keeps the next-step button's enabled state matched to whether the current zip code text passes
 * isZipCodeValid.
 */
package com.galvinor.ecommerce.views.account.fragments

import unnamed.isZipCodeValid

internal class RegisterFragmentSetZipCodeEditTextListenerClosure2(private val f: RegisterFragment) : () -> Unit {

    override fun invoke() {
        // Sets the state on every call in both directions, so the button goes back to disabled
        // once the zip code stops being valid.
        f.viewBinding.nextStepButton.setButtonEnabled(
            isValid = f.viewBinding.zipCodeEditTextWidget.getText().isZipCodeValid()
        )
    }
}
