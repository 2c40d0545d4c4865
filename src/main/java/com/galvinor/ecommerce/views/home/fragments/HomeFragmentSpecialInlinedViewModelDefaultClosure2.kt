/*
 * Builds the ViewModelProvider.Factory for HomeViewModel on demand, from the owner supplier,
 * qualifier and parameters stored at construction plus the fragment's Koin scope.
 */
package com.galvinor.ecommerce.views.home.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.galvinor.ecommerce.viewmodels.home.HomeViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory

@OptIn(KoinInternalApi::class)
class HomeFragmentSpecialInlinedViewModelDefaultClosure2(
  private val owner: () -> Any?,
  private val qualifier: Qualifier?,
  private val parameters: (() -> ParametersHolder)?,
  private val fragment: Fragment
) : Function0<ViewModelProvider.Factory> {
  /**
   * The owner supplier is called and cast to ViewModelStoreOwner only inside the lambda handed to
   * getViewModelFactory. If it returns some other type, the cast throws ClassCastException at that
   * point.
   */
  override fun invoke(): ViewModelProvider.Factory =
    getViewModelFactory({ ViewModelOwner.from(owner() as ViewModelStoreOwner) }, HomeViewModel::class, qualifier, parameters, null, fragment.getKoinScope())
}
