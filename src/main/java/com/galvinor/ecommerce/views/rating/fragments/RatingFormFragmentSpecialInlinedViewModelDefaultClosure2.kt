/*
 * Builds a ViewModelProvider.Factory for RatingFormViewModel with Koin's getViewModelFactory,
 * using the given owner producer, optional qualifier and parameters, and the Koin scope of
 * viewModelFragment.
 */
package com.galvinor.ecommerce.views.rating.fragments

import androidx.fragment.app.Fragment
import com.galvinor.ecommerce.viewmodels.rating.RatingFormViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * The opt-in is required because the Koin view-model factory API used here is marked
 * KoinInternalApi.
 */
@OptIn(KoinInternalApi::class)
public class RatingFormFragmentSpecialInlinedViewModelDefaultClosure2(
    private val owner: Function0<ViewModelStoreOwner>,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
    private val viewModelFragment: Fragment
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        // ViewModelOwner.from adapts the producer's result, and definitions resolve against
        // viewModelFragment's own Koin scope.
        return getViewModelFactory(
                { ViewModelOwner.from(owner()) },
                RatingFormViewModel::class,
                qualifier,
                parameters,
                null,
                viewModelFragment.getKoinScope()
        )
    }
}
