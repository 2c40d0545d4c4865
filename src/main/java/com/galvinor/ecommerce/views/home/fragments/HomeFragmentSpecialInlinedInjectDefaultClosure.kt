/*
 * Wraps a Koin lookup of PermissionHelper in a zero-argument function, so the lookup happens only
 * when the function is invoked, not when it is built.
 */
package com.galvinor.ecommerce.views.home.fragments

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import unnamed.PermissionHelper

@OptIn(KoinInternalApi::class)
class HomeFragmentSpecialInlinedInjectDefaultClosure(
  private val callbacks: ComponentCallbacks,
  private val qualifier: Qualifier?,
  private val parameters: (() -> ParametersHolder)?
) : Function0<PermissionHelper> {
  /**
   * Each call repeats the scope lookup with the stored qualifier and parameters.
   */
  override fun invoke(): PermissionHelper =
    callbacks.getKoinScope().get(PermissionHelper::class, qualifier, parameters)
}
