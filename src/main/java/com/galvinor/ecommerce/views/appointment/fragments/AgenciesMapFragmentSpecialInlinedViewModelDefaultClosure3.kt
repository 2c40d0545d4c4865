/*
 * Supplies a ViewModelStore on demand by calling the stored owner producer and reading its store,
 * so each invoke uses whatever owner the producer returns at that moment.
 */
package com.galvinor.ecommerce.views.appointment.fragments

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

class AgenciesMapFragmentSpecialInlinedViewModelDefaultClosure3(scope: () -> ViewModelStoreOwner) : Lambda<ViewModelStore>(0), () -> ViewModelStore {
    val ownerProducer: () -> ViewModelStoreOwner = scope

    public override fun invoke(): ViewModelStore {
        return this.ownerProducer.invoke().viewModelStore
    }

}
