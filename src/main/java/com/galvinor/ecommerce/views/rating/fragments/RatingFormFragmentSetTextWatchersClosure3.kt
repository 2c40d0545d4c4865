/*
 * Calls setError with null on the fragment's vehicleNotFoundEditTextWidget each time it is
 * invoked.
 */
package com.galvinor.ecommerce.views.rating.fragments

internal class RatingFormFragmentSetTextWatchersClosure3(private val fragment: RatingFormFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.viewBinding.vehicleNotFoundEditTextWidget.setError(null)
    }
}
