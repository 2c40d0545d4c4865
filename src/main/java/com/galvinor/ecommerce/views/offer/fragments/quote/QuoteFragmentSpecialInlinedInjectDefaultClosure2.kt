/*
 * Builds a function object that holds the Koin lookup inputs for RatingTracker and resolves the
 * tracker only when invoke is called.
 */
package com.galvinor.ecommerce.views.offer.fragments.quote

import android.content.ComponentCallbacks
import unnamed.RatingTracker
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Lazily resolves the injected RatingTracker.
class QuoteFragmentSpecialInlinedInjectDefaultClosure2(
        private val componentCallbacks: ComponentCallbacks,
        private val qualifier: Qualifier?,
        private val parameters: ParametersDefinition?
) : () -> RatingTracker {

    /**
     * When parameters is non-null, Koin passes those values to the definition as injection
     * arguments while it builds the tracker.
     */
    override fun invoke(): RatingTracker = componentCallbacks.getKoin().get(RatingTracker::class, qualifier, parameters)
}
