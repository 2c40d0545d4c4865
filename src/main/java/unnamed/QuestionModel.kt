package unnamed

import androidx.annotation.StringRes

/** What a valuation question asks: a choice among values (with an optional placeholder first), or a text. */
sealed class QuestionModel {
    data class Spinner(val tag: String, @StringRes val placeholderResId: Int?, val values: List<String>) : QuestionModel()

    object Text : QuestionModel()
}
