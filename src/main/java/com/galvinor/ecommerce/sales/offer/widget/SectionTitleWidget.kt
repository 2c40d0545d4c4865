/*
 * Shows up to three title texts whose content and visibility come only from XML attributes. During
 * attribute setup it reads the SectionTitleWidget styleable once, copies each text and flag into
 * its view, then recycles the array.
 */
package com.galvinor.ecommerce.sales.offer.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.common.widget.BindingView
import com.galvinor.ecommerce.databinding.SectionTitleWidgetBinding
import com.galvinor.ecommerce.views.common.fragments.ViewBindingInflater

class SectionTitleWidget(
    context: Context,
    attrs: AttributeSet?
) : BindingView<SectionTitleWidgetBinding>(context, attrs) {
  override val bindingInflater: ViewBindingInflater<SectionTitleWidgetBinding>
    get() = SectionTitleWidgetBinding::inflate

  override fun initFromAttributes(
      context: Context?,
      attrs: AttributeSet?
  ) {
    super.initFromAttributes(context, attrs)

    // With a null context the array is null. All three texts then become null, and every view, the
    // first included, falls to GONE.
    val typedArray = context?.obtainStyledAttributes(attrs, R.styleable.SectionTitleWidget, 0, 0)

    viewBinding.mTextView1.text = typedArray?.getString(R.styleable.SectionTitleWidget_text1)
    viewBinding.mTextView1.visibility =
      if (typedArray?.getBoolean(R.styleable.SectionTitleWidget_text1Visibility, true) == true) {
        View.VISIBLE
      } else {
        View.GONE
      }


    viewBinding.mTextView2.text = typedArray?.getString(R.styleable.SectionTitleWidget_text2)
    viewBinding.mTextView2.visibility =
      if (typedArray?.getBoolean(R.styleable.SectionTitleWidget_text2Visibility, false) == true) {
        View.VISIBLE
      } else {
        View.GONE
      }


    viewBinding.mTextView3.text = typedArray?.getString(R.styleable.SectionTitleWidget_text3)
    viewBinding.mTextView3.visibility =
      if (typedArray?.getBoolean(R.styleable.SectionTitleWidget_text3Visibility, false) == true) {
        View.VISIBLE
      } else {
        View.GONE
      }

    // Recycle only after the last read, since the array must not be read once recycled.
    typedArray?.recycle()
  }
}
