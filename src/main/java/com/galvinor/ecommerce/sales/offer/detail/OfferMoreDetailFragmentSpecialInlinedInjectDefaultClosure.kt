package com.galvinor.ecommerce.sales.offer.detail

import android.content.ComponentCallbacks
import com.galvinor.ecommerce.viewmodels.offer.OfferDetailViewModel
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Resolves the OfferDetailViewModel for the given component when invoked.
class OfferMoreDetailFragmentSpecialInlinedInjectDefaultClosure(
    val thisInject: ComponentCallbacks,
    val qualifier: Qualifier?,
    val parameters: ParametersDefinition?,
) : () -> OfferDetailViewModel {
    override fun invoke(): OfferDetailViewModel =
        thisInject.getKoin().get(OfferDetailViewModel::class, qualifier, parameters)
}
