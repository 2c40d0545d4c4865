package com.galvinor.ecommerce.views.home.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.galvinor.ecommerce.viewmodels.home.HomeViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import unnamed.j94

class HomeFragmentSpecialInlinedViewModelDefaultClosure2(
  private val owner: () -> Any?,
  private val qualifier: Qualifier?,
  private val parameters: (() -> ParametersHolder)?,
  private val fragment: Fragment
) : Function0<ViewModelProvider.Factory> {
  override fun invoke(): ViewModelProvider.Factory =
    j94.V(owner() as ViewModelStoreOwner, HomeViewModel::class, qualifier, parameters, fragment.getKoinScope())
}
