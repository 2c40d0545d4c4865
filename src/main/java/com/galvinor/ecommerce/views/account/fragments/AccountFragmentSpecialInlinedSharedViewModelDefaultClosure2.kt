/*
 * Supplies a ViewModelProvider.Factory for AccountViewModel when called as a function. On each
 * call it resolves the store owner and the fragment's Koin scope, then passes both, with the
 * qualifier and parameters, to Koin's getViewModelFactory.
 */
package com.galvinor.ecommerce.views.account.fragments

import androidx.fragment.app.Fragment
import com.galvinor.ecommerce.viewmodels.account.AccountViewModel
import org.koin.core.scope.Scope
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import androidx.lifecycle.ViewModelProvider
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.core.annotation.KoinInternalApi

/**
 * Builds the Koin factory for the [AccountViewModel] shared with the owner's scope.
 */
@OptIn(KoinInternalApi::class)
class AccountFragmentSpecialInlinedSharedViewModelDefaultClosure2(
    val owner: () -> ViewModelStoreOwner,
    val qualifier: Qualifier?,
    val parameters: (() -> ParametersHolder)?,
    val fragment: Fragment
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // The owner producer runs on every invoke, so each returned factory uses the owner current
        // at that moment.
        val storeOwner = owner()
        val scope: Scope = fragment.getKoinScope()
        // The lambda captures the already-resolved storeOwner, so owner() is not called a second
        // time when Koin builds the ViewModelOwner.
        return getViewModelFactory({ ViewModelOwner.from(storeOwner) }, AccountViewModel::class, qualifier, parameters, null, scope)
    }
}
