package com.galvinor.ecommerce.views.appointment.fragments

import unnamed.ModelStore
import unnamed.ModelStoreOwner

// Supplies the store of the owner produced on demand.
class AppointmentSummaryFragmentSpecialInlinedViewModelDefaultClosure3(
    val ownerProducer: () -> ModelStoreOwner
) : () -> ModelStore {

    override fun invoke(): ModelStore = ownerProducer.invoke().modelStore
}
