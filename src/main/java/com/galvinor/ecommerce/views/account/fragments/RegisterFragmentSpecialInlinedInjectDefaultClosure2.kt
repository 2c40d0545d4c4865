/*
 * Lazily supplies the logger: each invoke asks the Koin container reachable from the component for
 * a ConverterLogger, passing the optional qualifier and parameters through unchanged.
 */
package com.galvinor.ecommerce.views.account.fragments

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import unnamed.ConverterLogger

/**
 * Resolves the [ConverterLogger] from the Koin scope of [componentCallbacks].
 */
class RegisterFragmentSpecialInlinedInjectDefaultClosure2(
    private val componentCallbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> ConverterLogger {

    /**
     * Resolution happens on every call, so the definition must be registered before the first
     * call.
     */
    override fun invoke(): ConverterLogger =
        componentCallbacks.getKoin().get(
            clazz = ConverterLogger::class,
            qualifier = qualifier,
            parameters = parameters
        )
}
