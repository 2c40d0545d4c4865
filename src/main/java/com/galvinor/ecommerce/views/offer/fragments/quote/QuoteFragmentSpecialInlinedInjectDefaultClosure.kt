package com.galvinor.ecommerce.views.offer.fragments.quote

import android.content.ComponentCallbacks
import com.galvinor.ecommerce.viewmodels.offer.QuoteViewModel
import unnamed.e72
import unnamed.zi1

// Lazily resolves the injected QuoteViewModel.
class QuoteFragmentSpecialInlinedInjectDefaultClosure(
        private val thisInject: ComponentCallbacks,
        private val qualifier: e72?,
        private val parameters: (() -> Any?)?
) : () -> Any? {

    override fun invoke(): Any? = zi1.u(thisInject).a(parameters, QuoteViewModel::class, qualifier)
}
