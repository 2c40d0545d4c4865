/*
 * Returns the captured fragment on every call, as a zero-argument fragment supplier.
 */
package com.galvinor.ecommerce.views.home.fragments

import androidx.fragment.app.Fragment

class HomeFragmentSpecialInlinedViewModelDefaultClosure(
  private val fragment: Fragment
) : Function0<Fragment> {
  override fun invoke(): Fragment = fragment
}
