/*
 * Each call clears the email field's error and enables the next-step button only while
 * isValidEmail accepts the field's current text.
 */
package com.galvinor.ecommerce.views.account.fragments

import unnamed.isValidEmail

internal class RegisterFragmentSetEmailEditTextListenerClosure2(private val fragment: RegisterFragment) : () -> Unit {
    override fun invoke() {
        with(fragment.binding) {
            // The error is reset on every call, so a previously shown error disappears even when
            // the new text is still invalid.
            emailEditTextWidget.setError(null)
            nextStepButton.setButtonEnabled(
                isValidEmail(emailEditTextWidget.getText())
            )
        }
    }
}
