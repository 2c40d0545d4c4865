package com.galvinor.ecommerce.views.appointment.fragments

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

// Supplies the store of the owner produced on demand.
class AppointmentSummaryFragmentSpecialInlinedViewModelDefaultClosure3(
    val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore = ownerProducer.invoke().viewModelStore
}
