package com.galvinor.ecommerce.views.account.fragments

import androidx.fragment.app.Fragment
import com.galvinor.ecommerce.viewmodels.account.AccountViewModel
import org.koin.core.scope.Scope
import unnamed.KoinContextHolder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import androidx.lifecycle.ViewModelProvider
import unnamed.ViewModelResolver
import androidx.lifecycle.ViewModelStoreOwner
import unnamed.ZeroArgFunction

/**
 * Builds the Koin factory for the [AccountViewModel] shared with the owner's scope.
 */
class AccountFragmentSpecialInlinedSharedViewModelDefaultClosure2(
    val owner: ZeroArgFunction<ViewModelStoreOwner>,
    val qualifier: Qualifier?,
    val parameters: ZeroArgFunction<ParametersHolder>?,
    val fragment: Fragment
) : ZeroArgFunction<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        val w = owner()
        val scope: Scope = KoinContextHolder.getKoinScope(fragment)
        return ViewModelResolver.resolveViewModel(w, AccountViewModel::class, qualifier, parameters, scope)
    }
}
