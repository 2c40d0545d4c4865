package com.galvinor.ecommerce.views.account.fragments

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import unnamed.ConverterLogger as AppNavigator

/**
 * Resolves the [AppNavigator] from the Koin scope of [thisInject].
 */
class RegisterFragmentSpecialInlinedInjectDefaultClosure2(
    private val thisInject: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> AppNavigator {

    override fun invoke(): AppNavigator =
        thisInject.getKoin().get(
            clazz = AppNavigator::class,
            qualifier = qualifier,
            parameters = parameters
        )
}
