/*
 * Wraps a view-binding layout as a reusable row with an indicator image, a title and a subtitle
 * that can be hidden. The layout is inflated once when the view is built. Each setter then writes
 * directly into one child view, so callers can set these in any order.
 */
package com.galvinor.ecommerce.sales.offer.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.galvinor.ecommerce.common.widget.BindingView
import com.galvinor.ecommerce.views.common.fragments.ViewBindingInflater
import com.galvinor.ecommerce.databinding.CarInfoButtonBinding

class CarInfoButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : BindingView<CarInfoButtonBinding>(context, attrs) {

  override val bindingInflater: ViewBindingInflater<CarInfoButtonBinding>
    get() = CarInfoButtonBinding::inflate

  init {
    inflateBinding()
  }

  fun setImageResId(@DrawableRes resId: Int) {
    viewBinding.indicatorView.setImageResource(resId)
  }

  fun setSubTitle(@StringRes id: Int) {
    viewBinding.subTextView.setText(id)
  }

  fun setSubTitleVisibility(visible: Boolean) {
    // GONE rather than INVISIBLE, so a hidden subtitle takes no space in the layout.
    viewBinding.subTextView.visibility = if (visible) View.VISIBLE else View.GONE
  }

  fun setTitle(title: String) {
    viewBinding.textView.text = title
  }

  fun setTitleResId(@StringRes resId: Int) {
    viewBinding.textView.setText(resId)
  }
}
