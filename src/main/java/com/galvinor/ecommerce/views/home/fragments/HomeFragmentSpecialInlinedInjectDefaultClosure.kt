package com.galvinor.ecommerce.views.home.fragments

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import unnamed.AppRepository

class HomeFragmentSpecialInlinedInjectDefaultClosure(
  private val callbacks: ComponentCallbacks,
  private val qualifier: Qualifier?,
  private val parameters: (() -> ParametersHolder)?
) : Function0<AppRepository> {
  override fun invoke(): AppRepository =
    callbacks.getKoinScope().get(AppRepository::class, qualifier, parameters)
}
