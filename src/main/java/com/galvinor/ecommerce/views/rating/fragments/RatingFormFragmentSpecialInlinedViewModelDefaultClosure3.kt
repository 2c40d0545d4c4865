/*
 * Returns the viewModelStore of whatever owner ownerProducer yields, calling the producer again on
 * every invoke.
 */
package com.galvinor.ecommerce.views.rating.fragments

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

public class RatingFormFragmentSpecialInlinedViewModelDefaultClosure3(private val ownerProducer: Function0<ViewModelStoreOwner>) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return ownerProducer().viewModelStore
    }
}
