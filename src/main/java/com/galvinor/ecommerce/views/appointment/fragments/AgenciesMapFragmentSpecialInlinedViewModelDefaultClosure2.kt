/*
 * Produces a ViewModelProvider.Factory for AgenciesMapViewModel when called with no arguments. The
 * constructor only stores the owner producer, optional qualifier, optional parameters producer and
 * fragment. Invoke then resolves the owner, looks up the fragment's Koin scope and hands both to
 * Koin's getViewModelFactory.
 */
package com.galvinor.ecommerce.views.appointment.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.galvinor.ecommerce.viewmodels.agency.AgenciesMapViewModel
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

@OptIn(KoinInternalApi::class)
class AgenciesMapFragmentSpecialInlinedViewModelDefaultClosure2(scope: () -> ViewModelStoreOwner, qualifier: Qualifier?, parameters: (() -> ParametersHolder)?, fragment: Fragment) : Lambda<ViewModelProvider.Factory>(0), () -> ViewModelProvider.Factory {
    val owner: () -> ViewModelStoreOwner = scope
    val qualifier: Qualifier? = qualifier
    val parameters: (() -> ParametersHolder)? = parameters
    val fragment: Fragment = fragment

    // Builds the Koin factory for AgenciesMapViewModel within the fragment's Koin scope
    public override fun invoke(): ViewModelProvider.Factory {
        // The owner producer runs on every invoke, not at construction, so the store owner is
        // obtained only when a factory is requested.
        val storeOwner = owner.invoke()
        val viewModelClass = AgenciesMapViewModel::class
        val currentQualifier: Qualifier? = qualifier
        val parametersDefinition: (() -> ParametersHolder)? = parameters
        val koinScope: Scope = fragment.getKoinScope()
        // The resolved owner is wrapped in a ViewModelOwner supplier; a null qualifier or
        // parameters producer is passed through unchanged.
        return getViewModelFactory({ ViewModelOwner.from(storeOwner) }, viewModelClass, currentQualifier, parametersDefinition, null, koinScope)
    }

}
