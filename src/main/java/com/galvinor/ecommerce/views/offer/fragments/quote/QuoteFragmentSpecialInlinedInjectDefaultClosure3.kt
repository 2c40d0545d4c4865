package com.galvinor.ecommerce.views.offer.fragments.quote

import android.content.ComponentCallbacks
import com.galvinor.ecommerce.common.imageloader.ImageLoaderInterface
import unnamed.e72
import unnamed.zi1

// Lazily resolves the injected ImageLoaderInterface.
class QuoteFragmentSpecialInlinedInjectDefaultClosure3(
        private val thisInject: ComponentCallbacks,
        private val qualifier: e72?,
        private val parameters: (() -> Any?)?
) : () -> Any? {

    override fun invoke(): Any? = zi1.u(thisInject).a(parameters, ImageLoaderInterface::class, qualifier)
}
