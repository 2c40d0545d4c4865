package com.galvinor.ecommerce.views.rating.fragments

import androidx.fragment.app.Fragment
import com.galvinor.ecommerce.viewmodels.rating.RatingFormViewModel
import unnamed.KoinContextHolder
import unnamed.Qualifier
import unnamed.ViewModelFactories
import unnamed.ViewModelProvider
import unnamed.ViewModelStoreOwner

public class RatingFormFragmentSpecialInlinedViewModelDefaultClosure2(
    private val owner: Function0<ViewModelStoreOwner>,
    private val qualifier: Qualifier?,
    private val parameters: Function0<*>?,
    private val viewModelFragment: Fragment
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return ViewModelFactories.viewModel(
                owner(),
                RatingFormViewModel::class,
                qualifier,
                parameters,
                KoinContextHolder.getScope(viewModelFragment)
        )
    }
}
