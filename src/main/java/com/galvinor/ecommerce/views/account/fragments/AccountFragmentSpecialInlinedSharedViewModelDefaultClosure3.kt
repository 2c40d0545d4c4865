package com.galvinor.ecommerce.views.account.fragments

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import unnamed.ZeroArgFunction

class AccountFragmentSpecialInlinedSharedViewModelDefaultClosure3(
    val ownerProducer: ZeroArgFunction<ViewModelStoreOwner>
) : ZeroArgFunction<ViewModelStore> {
    override fun invoke(): ViewModelStore = ownerProducer().viewModelStore
}
