/*
 * Shows a question as a dropdown inside an inflated layout and reports the chosen text as the
 * answer. setupQuestion must run first: it stores the question, fills the adapter and wires
 * selection events to the item click listener. Three style methods switch between disabled, active
 * and answered looks, and each one also sets hasFocus. getResponse and setResponse read and write
 * the selection through the adapter.
 */
package com.galvinor.ecommerce.views.valuation.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import androidx.core.content.ContextCompat
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.databinding.SpinnerQuestionViewBinding
import unnamed.BaseQuestionWidget
import unnamed.QuestionModel
import unnamed.SpinnerAdapter
import unnamed.hide as gone
import unnamed.show as visible

open class SpinnerQuestionWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : BaseQuestionWidget<QuestionModel.Spinner, String>(context, attrs, 0) {

    companion object {
        private const val DEFAULT_SELECTION = 0
    }

    private val viewBinding: SpinnerQuestionViewBinding =
        SpinnerQuestionViewBinding.inflate(LayoutInflater.from(context), this, true)

    fun setupQuestion(question: QuestionModel.Spinner) {
        this.question = question
        tag = question.tag
        // The placeholder is set before the values so it is in place when the spinner shows the
        // list.
        question.placeholderResId?.let {
            adapter.setPlaceholder(it)
        }
        adapter.setValues(question.values)
        viewBinding.spinnerView.adapter = adapter
        // Each selection passes the adapter item at that position and the spinner's changed flag
        // to the click listener, if one is set.
        viewBinding.spinnerView.itemSelectedListener =
            ValuationSpinnerWidget.ItemSelectedListener { position, hasChanged ->
                itemClickListener?.onItemClicked(adapter.getItem(position), hasChanged)
            }
    }

    private val adapter: SpinnerAdapter = SpinnerAdapter(context)

    var hasFocus: Boolean = false

    /**
     * The selection goes back to position 0 before the values are cleared. After this,
     * updateValues or setupQuestion must refill the adapter.
     */
    fun clearSelection() {
        viewBinding.spinnerView.setProgrammaticSelection(DEFAULT_SELECTION)
        setDefaultStyle()
        adapter.clearValues()
    }

    fun updateValues(newValues: List<String>) {
        adapter.setValues(newValues)
    }

    interface ItemClickListener {
        fun onItemClicked(item: String?, selected: Boolean)
    }

    /**
     * Disables the spinner and applies the grey-tinted background with the default border.
     * notifyDataSetChanged makes the rows redraw.
     */
    fun setDefaultStyle() {
        viewBinding.spinnerValidatedIcon.gone()
        viewBinding.spinnerView.isEnabled = false
        hasFocus = false
        viewBinding.spinnerView.background =
            context.getDrawable(R.drawable.spinner_question_view_background)?.apply {
                setTint(ContextCompat.getColor(context, R.color.greyDove))
            }
        viewBinding.container.background = context.getDrawable(
            R.drawable.edit_text_default_border
        )
        adapter.notifyDataSetChanged()
    }

    /**
     * Same as the default style, but the spinner stays enabled and the border is the selected one.
     */
    fun setActiveStyle() {
        viewBinding.spinnerValidatedIcon.gone()
        viewBinding.spinnerView.isEnabled = true
        hasFocus = true
        viewBinding.spinnerView.background =
            context.getDrawable(R.drawable.spinner_question_view_background)?.apply {
                setTint(ContextCompat.getColor(context, R.color.greyDove))
            }
        viewBinding.container.background = context.getDrawable(
            R.drawable.edit_text_selected_border
        )
        adapter.notifyDataSetChanged()
    }

    /**
     * Shows the validated icon and removes the spinner background, which marks the question as
     * answered.
     */
    fun clearStyle() {
        viewBinding.spinnerValidatedIcon.visible()
        hasFocus = false
        viewBinding.spinnerView.background = null
        viewBinding.container.background = context.getDrawable(
            R.drawable.edit_text_default_border
        )
        adapter.notifyDataSetChanged()
    }

    /**
     * With a placeholder, position 0 counts as no answer. For example, position 0 returns null,
     * while position 2 returns adapter item 2. Without a placeholder, position 0 is a real answer.
     */
    override fun getResponse(): String? =
        takeUnless {
            viewBinding.spinnerView.selectedItemPosition == 0 && question?.placeholderResId != null
        }?.let {
            adapter.getItem(viewBinding.spinnerView.selectedItemPosition)
        }

    /**
     * A response that is not among the adapter values is ignored, and the selection and style stay
     * as they were.
     */
    override fun setResponse(response: String) {
        if (adapter.contains(response)) {
            val index = adapter.indexOf(response)
            viewBinding.spinnerView.setProgrammaticSelection(index)
            clearStyle()
        }
    }

    fun hasResponse(): Boolean {
        return getResponse() != null
    }

    private var itemClickListener: ItemClickListener? = null

    fun setItemClickedListener(listener: ItemClickListener?) {
        this.itemClickListener = listener
    }

    fun setSpinnerClickListener(listener: () -> Unit) {
        // The listener fires only on ACTION_UP. Returning false leaves the touch unconsumed, so
        // the spinner still opens.
        viewBinding.spinnerView.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                listener()
            }
            false
        }
    }
}
