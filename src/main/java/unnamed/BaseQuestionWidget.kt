package unnamed

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** A question of the valuation's forms: what it asks and the customer's answer. */
abstract class BaseQuestionWidget<Q, R>(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : FrameLayout(context, attrs, defStyleAttr) {

    var question: Q? = null

    abstract fun getResponse(): R?

    abstract fun setResponse(response: R)
}
