/*
 * Lazily supplies the registration view model: each invoke asks the Koin container reachable from
 * the component for a RegisterViewModel and passes the optional qualifier and parameters through
 * unchanged.
 */
package com.galvinor.ecommerce.views.account.fragments

import android.content.ComponentCallbacks
import com.galvinor.ecommerce.viewmodels.account.RegisterViewModel
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Resolves the [RegisterViewModel] from the Koin scope of [componentCallbacks].
 */
class RegisterFragmentSpecialInlinedInjectDefaultClosure(
    private val componentCallbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> RegisterViewModel {

    /**
     * Whether a new or a shared instance comes back depends on how the definition is declared in
     * the Koin modules.
     */
    override fun invoke(): RegisterViewModel =
        componentCallbacks.getKoin().get(
            clazz = RegisterViewModel::class,
            qualifier = qualifier,
            parameters = parameters
        )
}
