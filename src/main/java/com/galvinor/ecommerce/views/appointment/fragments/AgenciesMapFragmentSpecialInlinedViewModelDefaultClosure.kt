/*
 * A zero-argument function object that hands back the fragment given at construction each time it
 * is invoked.
 */
package com.galvinor.ecommerce.views.appointment.fragments

import androidx.fragment.app.Fragment
import kotlin.jvm.internal.Lambda

class AgenciesMapFragmentSpecialInlinedViewModelDefaultClosure(val fragment: Fragment) : Lambda<Fragment>(0), () -> Fragment {
    public override fun invoke(): Fragment {
        return this.fragment
    }
}
