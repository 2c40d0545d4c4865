/*
 * Each call sets the next-step button's enabled state from the fragment's areNamesFilled result at
 * the time of the call.
 */
package com.galvinor.ecommerce.views.account.fragments

internal class RegisterFragmentSetNameEditTextListenerClosure4(private val fragment: RegisterFragment) : () -> Unit {
    override fun invoke() {
        with(fragment.binding) {
            nextStepButton.setButtonEnabled(fragment.areNamesFilled())
        }
    }
}
