/*
 * Looks up a RatingFormDependency in Koin through the given ComponentCallbacks, forwarding the
 * optional qualifier and parameters unchanged.
 */
package com.galvinor.ecommerce.views.rating.fragments

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import unnamed.RatingFormDependency

/**
 * Resolves the injected dependency from the Koin scope of the given component.
 */
public class RatingFormFragmentSpecialInlinedInjectDefaultClosure(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<RatingFormDependency> {
    /**
     * A fresh Koin lookup runs on every call, and it fails with an exception if no matching
     * definition exists.
     */
    override fun invoke(): RatingFormDependency =
        callbacks.getKoin().get(RatingFormDependency::class, qualifier, parameters)

}
