/*
 * Handles focus changes on the email field by sending SignUpEvent.EMAIL_SELECTED to the fragment's
 * analytics only when focus is gained.
 */
package com.galvinor.ecommerce.views.account.fragments

import com.galvinor.ecommerce.core.analytics.events.SignUpEvent

internal class RegisterFragmentSetEmailEditTextListenerClosure(private val fragment: RegisterFragment) : (Boolean) -> Unit {
    override fun invoke(hasFocus: Boolean) {
        // Losing focus (false) sends nothing, so only gains of focus are counted.
        if (hasFocus) {
            fragment.analytics.trackEvent(
                event = SignUpEvent.EMAIL_SELECTED
            )
        }
    }
}
