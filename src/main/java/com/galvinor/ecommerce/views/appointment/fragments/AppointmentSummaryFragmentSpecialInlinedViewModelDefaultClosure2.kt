package com.galvinor.ecommerce.views.appointment.fragments

import androidx.fragment.app.Fragment
import com.galvinor.ecommerce.viewmodels.appointment.AppointmentSummaryViewModel
import unnamed.KoinContextHolder
import unnamed.ModelProvider
import unnamed.ModelStoreOwner
import unnamed.ViewModelQualifier
import unnamed.ViewModelResolver

// Builds the factory for AppointmentSummaryViewModel inside the fragment's Koin scope.
class AppointmentSummaryFragmentSpecialInlinedViewModelDefaultClosure2(
    val owner: () -> ModelStoreOwner,
    val qualifier: ViewModelQualifier?,
    val parameters: (() -> Any?)?,
    val thisViewModel: Fragment
) : () -> ModelProvider.Factory {

    override fun invoke(): ModelProvider.Factory =
        ViewModelResolver.resolveViewModel(
            owner.invoke(),
            AppointmentSummaryViewModel::class,
            qualifier,
            parameters,
            KoinContextHolder.viewModelScope(thisViewModel)
        )
}
