package com.galvinor.ecommerce.views.rating.fragments

import android.content.ComponentCallbacks
import unnamed.KoinContextHolder
import unnamed.Qualifier
import unnamed.RatingFormDependency

/**
 * Resolves the injected dependency from the Koin scope of the given component.
 */
public class RatingFormFragmentSpecialInlinedInjectDefaultClosure(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: Function0<*>?
) : Function0<RatingFormDependency> {
    override fun invoke(): RatingFormDependency =
        KoinContextHolder.getScope(callbacks).a(parameters, RatingFormDependency::class, qualifier)

}
