package com.galvinor.ecommerce.views.account.fragments

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity as os0

private class SharedViewModelStoreProvider(private val thisSharedViewModel: Fragment) :
    () -> os0 {
    override fun invoke(): os0 {
        return thisSharedViewModel.requireActivity()
    }
}
