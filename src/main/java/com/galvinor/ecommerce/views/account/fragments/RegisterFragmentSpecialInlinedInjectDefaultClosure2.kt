package com.galvinor.ecommerce.views.account.fragments

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import unnamed.AppNavigator

/**
 * Resolves the [AppNavigator] from the Koin scope of [thisInject].
 */
class RegisterFragmentSpecialInlinedInjectDefaultClosure2(
    private val thisInject: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> AppNavigator {

    override fun invoke(): AppNavigator =
        thisInject.getKoinScope().get(
            clazz = AppNavigator::class,
            qualifier = qualifier,
            parameters = parameters
        )
}
