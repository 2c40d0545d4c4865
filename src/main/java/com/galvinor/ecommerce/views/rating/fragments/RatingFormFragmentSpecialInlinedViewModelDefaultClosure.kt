/*
 * Hands back the Fragment it was built with on every call, without creating or copying anything.
 */
package com.galvinor.ecommerce.views.rating.fragments

import androidx.fragment.app.Fragment

public class RatingFormFragmentSpecialInlinedViewModelDefaultClosure(private val viewModelFragment: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment {
        return viewModelFragment
    }
}
