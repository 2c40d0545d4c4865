/*
 * Wraps a Koin lookup of QuoteViewModel as a no-argument function, keeping the component,
 * qualifier and parameters until invoke runs.
 */
package com.galvinor.ecommerce.views.offer.fragments.quote

import android.content.ComponentCallbacks
import com.galvinor.ecommerce.viewmodels.offer.QuoteViewModel
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Lazily resolves the injected QuoteViewModel.
class QuoteFragmentSpecialInlinedInjectDefaultClosure(
        private val componentCallbacks: ComponentCallbacks,
        private val qualifier: Qualifier?,
        private val parameters: ParametersDefinition?
) : () -> QuoteViewModel {

    /**
     * Each call queries the container again; a null qualifier picks the unqualified definition,
     * and a missing definition makes Koin throw.
     */
    override fun invoke(): QuoteViewModel = componentCallbacks.getKoin().get(QuoteViewModel::class, qualifier, parameters)
}
