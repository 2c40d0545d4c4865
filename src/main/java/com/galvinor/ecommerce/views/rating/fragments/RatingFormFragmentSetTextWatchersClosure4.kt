/*
 * Calls setError with null on the fragment's bugsEditTextWidget each time it is invoked.
 */
package com.galvinor.ecommerce.views.rating.fragments

internal class RatingFormFragmentSetTextWatchersClosure4(private val fragment: RatingFormFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.viewBinding.bugsEditTextWidget.setError(null)
    }
}
