/*
 * Wraps a Koin lookup as a zero-argument function, so the component, qualifier and parameters are
 * captured now and the view model is resolved only when the function is called, with nothing
 * cached here.
 */
package com.galvinor.ecommerce.sales.offer.detail

import android.content.ComponentCallbacks
import com.galvinor.ecommerce.viewmodels.offer.OfferDetailViewModel
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Resolves the OfferDetailViewModel for the given component when invoked.
class OfferMoreDetailFragmentSpecialInlinedInjectDefaultClosure(
    val componentCallbacks: ComponentCallbacks,
    val qualifier: Qualifier?,
    val parameters: ParametersDefinition?,
) : () -> OfferDetailViewModel {
    /**
     * Each call repeats the lookup; null qualifier or parameters pass straight through to Koin,
     * and a missing definition makes Koin throw.
     */
    override fun invoke(): OfferDetailViewModel =
        componentCallbacks.getKoin().get(OfferDetailViewModel::class, qualifier, parameters)
}
