/*
 * Calls setError with null on the fragment's lackFeatureEditTextWidget each time it is invoked.
 */
package com.galvinor.ecommerce.views.rating.fragments

internal class RatingFormFragmentSetTextWatchersClosure2(private val fragment: RatingFormFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.viewBinding.lackFeatureEditTextWidget.setError(null)
    }
}
