/*
 * Defers resolving ImageLoaderInterface through the component's Koin instance, so construction
 * performs no lookup.
 */
package com.galvinor.ecommerce.views.offer.fragments.quote

import android.content.ComponentCallbacks
import com.galvinor.ecommerce.common.imageloader.ImageLoaderInterface
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Lazily resolves the injected ImageLoaderInterface.
class QuoteFragmentSpecialInlinedInjectDefaultClosure3(
        private val componentCallbacks: ComponentCallbacks,
        private val qualifier: Qualifier?,
        private val parameters: ParametersDefinition?
) : () -> ImageLoaderInterface {

    /**
     * The lookup uses the interface type, so the concrete loader returned is whatever the module
     * binds to ImageLoaderInterface under the given qualifier.
     */
    override fun invoke(): ImageLoaderInterface = componentCallbacks.getKoin().get(ImageLoaderInterface::class, qualifier, parameters)
}
