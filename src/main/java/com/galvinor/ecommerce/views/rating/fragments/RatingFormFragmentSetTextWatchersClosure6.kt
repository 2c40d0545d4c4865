/*
 * Calls setError with null on the fragment's emailEditTextWidget each time it is invoked.
 */
package com.galvinor.ecommerce.views.rating.fragments

internal class RatingFormFragmentSetTextWatchersClosure6(private val fragment: RatingFormFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.viewBinding.emailEditTextWidget.setError(null)
    }
}
