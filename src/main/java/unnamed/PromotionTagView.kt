/*
 * A tag with white text whose background colour comes from the Promotion entry named by a string.
 */
package unnamed

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.sales.search.resultlist.widget.Promotion

/** A promotion tag of an offer card, coloured by its Promotion colour name. */
class PromotionTagView(context: Context) : AppCompatTextView(context) {
    init {
        setTextColor(ContextCompat.getColor(context, R.color.white))
        // Vertical padding is half the horizontal; for example, 16 px gives 16, 8, 16, 8.
        resources.getDimensionPixelSize(R.dimen.intermediate_padding).let { setPadding(it, it / 2, it, it / 2) }
    }

    /**
     * The name match ignores case, so "green" finds GREEN; any unknown name falls back to GREEN.
     */
    fun setPromotionColor(color: String) = setBackgroundResource(
        (Promotion.values().find { it.name.equals(color, true) } ?: Promotion.GREEN).colorResId
    )
}
