/*
 * Returns the host fragment's activity on each call. requireActivity throws if the fragment is not
 * attached.
 */
package com.galvinor.ecommerce.views.account.fragments

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

private class SharedViewModelStoreProvider(private val hostFragment: Fragment) :
    () -> FragmentActivity {
    override fun invoke(): FragmentActivity {
        return hostFragment.requireActivity()
    }
}
