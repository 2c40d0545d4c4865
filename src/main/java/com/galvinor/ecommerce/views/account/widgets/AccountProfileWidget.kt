/*
 * A custom view that inflates its own binding when constructed and shows a given email string in
 * its text view; passing null leaves that text view empty.
 */
package com.galvinor.ecommerce.views.account.widgets

import android.content.Context
import android.util.AttributeSet
import com.galvinor.ecommerce.common.widget.BindingView
import com.galvinor.ecommerce.views.common.fragments.ViewBindingInflater
import com.galvinor.ecommerce.databinding.AccountProfileWidgetBinding

class AccountProfileWidget(context: Context, attributeSet: AttributeSet?) :
    BindingView<AccountProfileWidgetBinding>(context, attributeSet, 0, 0) {

    override val bindingInflater: ViewBindingInflater<AccountProfileWidgetBinding> =
        AccountProfileWidgetBinding::inflate

    init {
        inflateBinding()
    }

    fun setEmail(value: String?) {
        viewBinding.emailTextView.text = value
    }
}
