/*
 * Supplies the ViewModelStore of whatever ownerProducer returns, casting it to ViewModelStoreOwner
 * on each call. A result of any other type throws ClassCastException.
 */
package com.galvinor.ecommerce.views.home.fragments

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class HomeFragmentSpecialInlinedViewModelDefaultClosure3(
  private val ownerProducer: () -> Any?
) : Function0<ViewModelStore> {
  override fun invoke(): ViewModelStore = (ownerProducer() as ViewModelStoreOwner).viewModelStore
}
