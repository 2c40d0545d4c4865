/*
 * A custom view built on BindingView with the generated LoaderFrameWidgetBinding; it offers paired
 * calls that reveal a loader frame and its loading button, then conceal both again.
 */
package com.galvinor.ecommerce.common.widget

import android.content.Context
import android.util.AttributeSet
import com.galvinor.ecommerce.views.common.fragments.ViewBindingInflater
import com.galvinor.ecommerce.common.ViewUtils
import com.galvinor.ecommerce.databinding.LoaderFrameWidgetBinding

class LoaderFrameWidget(context: Context, attrs: AttributeSet?) : BindingView<LoaderFrameWidgetBinding>(context, attrs, 0, 0) {

    fun showLoader() {
        ViewUtils.show(viewBinding.loaderFrame)
        viewBinding.loadingButton.showLoader()
    }

    /**
     * Mirrors showLoader in reverse order, stopping the button's loader before hiding the frame.
     */
    fun hideLoader() {
        viewBinding.loadingButton.hideLoader()
        ViewUtils.hide(viewBinding.loaderFrame)
    }

    override val bindingInflater: ViewBindingInflater<LoaderFrameWidgetBinding> get() = LoaderFrameWidgetBinding::inflate

}
