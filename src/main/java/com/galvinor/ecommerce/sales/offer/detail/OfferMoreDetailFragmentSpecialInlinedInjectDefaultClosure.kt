package com.galvinor.ecommerce.sales.offer.detail

import android.content.ComponentCallbacks
import com.galvinor.ecommerce.viewmodels.offer.OfferDetailViewModel
import kotlin.jvm.internal.Lambda
import unnamed.KoinContextHolder
import unnamed.Qualifier
import unnamed.ZeroArgFunction

// Resolves the OfferDetailViewModel for the given component when invoked.
class OfferMoreDetailFragmentSpecialInlinedInjectDefaultClosure(
    val thisInject: ComponentCallbacks,
    val qualifier: Qualifier?,
    val parameters: ZeroArgFunction?,
) : Lambda(0), ZeroArgFunction {
    override fun invoke() =
        KoinContextHolder.koinFor(thisInject).resolve(parameters, OfferDetailViewModel::class, qualifier)
}
