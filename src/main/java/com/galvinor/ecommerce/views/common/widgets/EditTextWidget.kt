/*
 * Wraps a text field in a TextInputLayout and configures it from XML attributes: hint, input type,
 * IME options, length limit, minimum lines, single-line mode and a password toggle. It also offers
 * helpers to show or clear an error, swap the text watcher, observe focus, and read or write the
 * text. The binding is inflated before the attributes are read, because every setting writes to
 * the bound views.
 */
package com.galvinor.ecommerce.views.common.widgets

import android.content.Context
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.databinding.EditTextWidgetBinding
import com.google.android.material.textfield.TextInputLayout
import com.galvinor.ecommerce.common.widget.BindingView
import unnamed.hide
import unnamed.show

class EditTextWidget : BindingView<EditTextWidgetBinding> {

    override val bindingInflater: (LayoutInflater, ViewGroup, Boolean) -> EditTextWidgetBinding = EditTextWidgetBinding::inflate

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0, 0) {
        inflateBinding()

        context.theme.obtainStyledAttributes(attrs, R.styleable.EditTextWidget, 0, 0).apply {
            try {
                // Styleable indices; -1 means the attribute was not set
                val inputTypeInt = getInt(2, -1)
                val imeOptionsInt = getInt(1, -1)
                val maxLength = getInt(3, -1)
                val lines = getInt(4, -1)
                // The password toggle is used only when the flag is true; otherwise END_ICON_NONE
                // is written, overriding any icon set in the layout.
                val endIconMode =
                    if (getBoolean(5, false)) TextInputLayout.END_ICON_PASSWORD_TOGGLE else TextInputLayout.END_ICON_NONE
                val isSingleLine = getBoolean(6, false)

                getString(0)?.let {
                    viewBinding.editText.hint = it
                }

                if (inputTypeInt != -1)
                    viewBinding.editText.inputType = inputTypeInt

                if (imeOptionsInt != -1)
                    viewBinding.editText.imeOptions = imeOptionsInt

                if (maxLength != -1)
                    // This replaces every existing filter with one length filter, so a maxLength
                    // of 10 stops input at 10 characters.
                    viewBinding.editText.filters = arrayOfNulls<InputFilter>(1).apply { this[0] = InputFilter.LengthFilter(maxLength) }

                if (lines != -1)
                    // The lines value sets only a minimum height, so the field can still grow past
                    // it unless single-line mode is on.
                    viewBinding.editText.minLines = lines

                if (isSingleLine)
                    viewBinding.editText.setSingleLine()

                viewBinding.textInputLayout.endIconMode = endIconMode
            } finally {
                // Recycling in finally returns the TypedArray even when a setter above throws.
                recycle()
            }
        }
    }

    /**
     * A non-null message shows the red border, red text and error label; null restores the normal
     * background and colour and hides the label.
     */
    fun setError(description: String?) {
        if (description != null) {
            viewBinding.editText.setBackgroundResource(R.drawable.edit_text_error_border)
            viewBinding.editText.setTextColor(context.resources.getColor(R.color.red_90))
            viewBinding.errorTextView.text = description
            viewBinding.errorTextView.show()
        } else {
            viewBinding.editText.setBackgroundResource(R.drawable.edit_text_selector)
            viewBinding.editText.setTextColor(context.resources.getColor(R.color.neutral_300))
            viewBinding.errorTextView.hide()
        }
    }

    /** The listener told of each text change, which setTextListener gives; null removes it. */
    var textListener: TextWatcher? = null
        set(value) {
            // Removing the previous watcher first keeps at most one watcher attached through this
            // property.
            viewBinding.editText.removeTextChangedListener(field)
            field = value?.also { viewBinding.editText.addTextChangedListener(it) }
        }

    fun setTextListener(method: () -> Unit) {
        // The setter above detaches any watcher this property attached before.
        textListener = TextChangeListener(method)
    }

    fun setEditTextChangedListener(method: (Boolean) -> Unit) {
        // This replaces any earlier focus listener; the callback receives true when the field
        // gains focus.
        viewBinding.editText.setOnFocusChangeListener { _, hasFocus -> method(hasFocus) }
    }

    fun setText(text: String?) {
        viewBinding.editText.setText(text)
    }

    fun getText(): String = viewBinding.editText.text.toString()

    companion object {
        const val DEFAULT_FLAGS = 0
    }
}
