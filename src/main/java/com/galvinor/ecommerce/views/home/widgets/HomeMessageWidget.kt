/*
 * Card that inflates its own layout into itself and lets callers set a title, a message, and the
 * text and click handler of an action label.
 */
package com.galvinor.ecommerce.views.home.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.cardview.widget.CardView
import com.galvinor.ecommerce.databinding.HomeMessageWidgetBinding

class HomeMessageWidget(context: Context,
                        attrs: AttributeSet?) : CardView(context, attrs, 0) {

    /**
     * Passing this card as parent with attach set to true puts the inflated views inside it during
     * construction.
     */
    private val binding = HomeMessageWidgetBinding.inflate(LayoutInflater.from(context), this, true)

    fun setActionButtonListener(listener: (View) -> Unit) {
        binding.actionTextView.setOnClickListener(listener)
    }

    fun setActionButtonText(text: String?) {
        binding.actionTextView.text = text
    }

    fun setMessage(text: String?) {
        binding.messageTextView.text = text
    }

    fun setTitle(text: String?) {
        binding.titleTextView.text = text
    }
}
