/*
 * Keeps the adapter's items rebuilt as the optional placeholder followed by the values, redoing
 * the whole list after either setter, so the two can be set in any order.
 */
package unnamed

import android.content.Context
import android.widget.ArrayAdapter
import androidx.annotation.StringRes

/** The values of a spinner question, after its placeholder if it has one. */
class SpinnerAdapter(context: Context) : ArrayAdapter<String>(context, android.R.layout.simple_spinner_item) {
    private var placeholder: String? = null
    private var values = listOf<String>()

    init {
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    }

    fun setPlaceholder(@StringRes resId: Int) {
        placeholder = context.getString(resId)
        refresh()
    }

    fun setValues(values: List<String>) {
        this.values = values
        refresh()
    }

    fun clearValues() = setValues(listOf())

    fun contains(value: String) = indexOf(value) >= 0

    /**
     * Positions count the placeholder: with one set, the first value is at 1, and a value not in
     * the list gives -1.
     */
    fun indexOf(value: String) = getPosition(value)

    private fun refresh() {
        clear()
        addAll(listOfNotNull(placeholder) + values)
    }
}
