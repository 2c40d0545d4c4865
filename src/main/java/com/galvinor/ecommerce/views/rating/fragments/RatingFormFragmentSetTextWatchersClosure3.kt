package com.galvinor.ecommerce.views.rating.fragments

internal class RatingFormFragmentSetTextWatchersClosure3(private val fragment: RatingFormFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.binding.smsCodeEditText.error = null
    }
}
