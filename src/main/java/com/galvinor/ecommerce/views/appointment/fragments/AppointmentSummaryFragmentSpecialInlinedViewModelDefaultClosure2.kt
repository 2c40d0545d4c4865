/*
 * Wraps a ViewModelStoreOwner producer, a qualifier and parameters into a function object that
 * asks Koin for a ViewModelProvider.Factory for AppointmentSummaryViewModel. The owner producer is
 * called only when the factory's owner lambda runs, not when this object is built.
 */
package com.galvinor.ecommerce.views.appointment.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.galvinor.ecommerce.viewmodels.appointment.AppointmentSummaryViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Builds the factory for AppointmentSummaryViewModel inside the fragment's Koin scope.
@OptIn(KoinInternalApi::class)
class AppointmentSummaryFragmentSpecialInlinedViewModelDefaultClosure2(
    val owner: () -> ViewModelStoreOwner,
    val qualifier: Qualifier?,
    val parameters: ParametersDefinition?,
    val owningFragment: Fragment
) : () -> ViewModelProvider.Factory {

    /**
     * Each call builds a new factory. The Koin scope is read from owningFragment when this runs,
     * not when the object is constructed.
     */
    override fun invoke(): ViewModelProvider.Factory =
        getViewModelFactory(
            { ViewModelOwner.from(owner.invoke()) },
            AppointmentSummaryViewModel::class,
            qualifier,
            parameters,
            null,
            owningFragment.getKoinScope()
        )
}
