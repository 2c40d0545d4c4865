/*
 * A question widget whose answer is the plain text of one edit field.
 */
package com.galvinor.ecommerce.views.valuation.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.galvinor.ecommerce.databinding.TextQuestionViewBinding
import unnamed.BaseQuestionWidget
import unnamed.QuestionModel

open class TextQuestionWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : BaseQuestionWidget<QuestionModel.Text, String>(context, attrs, 0) {

    /**
     * Passing true attaches the inflated layout as a child of this widget.
     */
    private val viewBinding: TextQuestionViewBinding =
        TextQuestionViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Reads the field each time it is called, so it returns an empty string when nothing was
     * typed.
     */
    override fun getResponse(): String = viewBinding.questionEditText.text.toString()

    override fun setResponse(response: String) {
        viewBinding.questionEditText.setText(response)
    }
}
