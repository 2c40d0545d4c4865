/*
 * Focus-change callback that records a sign-up analytics event when the zip code field gains
 * focus.
 */
package com.galvinor.ecommerce.views.account.fragments

import com.galvinor.ecommerce.core.analytics.events.SignUpEvent

internal class RegisterFragmentSetZipCodeEditTextListenerClosure(private val f: RegisterFragment) : (Boolean) -> Unit {

    override fun invoke(hasFocus: Boolean) {
        // Losing focus (false) tracks nothing, so only each gain of focus logs one event.
        if (hasFocus) {
            f.analytics.trackEvent(event = SignUpEvent.ZIP_CODE_SELECTED)
        }
    }
}
