/*
 * Returns the ViewModelStore of whatever owner ownerProducer yields, calling the producer anew on
 * every invoke.
 */
package com.galvinor.ecommerce.views.account.fragments

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class AccountFragmentSpecialInlinedSharedViewModelDefaultClosure3(
    val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerProducer().viewModelStore
}
