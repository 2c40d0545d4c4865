/*
 * Calls setError with null on the fragment's otherInquiriesEditTextWidget each time it is invoked.
 */
package com.galvinor.ecommerce.views.rating.fragments

internal class RatingFormFragmentSetTextWatchersClosure5(private val fragment: RatingFormFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.viewBinding.otherInquiriesEditTextWidget.setError(null)
    }
}
