package unnamed

import android.widget.TextView
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/** The number written the French way with [pattern] ("###,###.00": 14 990,00); null is 0. */
fun Number?.formatNumber(pattern: String): String =
    DecimalFormat(pattern, DecimalFormatSymbols(Locale.FRANCE).apply { groupingSeparator = ' ' }).format(this ?: 0)

/** A price in euros without its sign: 14 990, or 14 990,5 with cents. */
fun formatPrice(price: Double?) = price.formatNumber("###,###.##")

fun Double.formatPrice() = formatPrice(this)

/**
 * Rounds to whole percents with DecimalFormat's HALF_EVEN: 3.9 gives "4 %", 2.5 gives "2 %".
 */
fun formatPercent(percent: Double) = "${percent.formatNumber("#")} %"

/**
 * BigDecimal.valueOf uses the double's shortest text, so 2.675 with HALF_UP gives 2.68, not 2.67.
 */
fun Double.round(decimals: Int, mode: RoundingMode) = BigDecimal.valueOf(this).setScale(decimals, mode).toDouble()

fun TextView.setLabelAndValue(label: String, value: String) {
    text = "$label $value"
}
