package com.galvinor.ecommerce.sales.offer.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.common.base.ViewBindingInflater
import com.galvinor.ecommerce.common.widget.BindingWidget
import com.galvinor.ecommerce.databinding.SectionTitleWidgetBinding

class SectionTitleWidget(
    context: Context,
    attrs: AttributeSet?
) : BindingWidget<SectionTitleWidgetBinding, Any>(context, attrs) {
  override val bindingInflater: ViewBindingInflater<SectionTitleWidgetBinding>
    get() = SectionTitleWidgetBinding::inflate

  override fun readAttributes(
      context: Context?,
      attrs: AttributeSet?
  ) {
    super.readAttributes(context, attrs)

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

    typedArray?.recycle()
  }
}
