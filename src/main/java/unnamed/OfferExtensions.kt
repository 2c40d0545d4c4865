/*
 * Computes a vehicle's monthly loan payment from an offer's financing, and provides small number
 * and text helpers.
 */
package unnamed

import com.galvinor.ecommerce.models.app.offer.AppOffer
import com.galvinor.ecommerce.models.app.offer.AppVehicle
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.NumberFormat
import java.util.Locale
import kotlin.math.pow

object OfferExtensions {
    /** The monthly payment of a vehicle financed with these terms (annual rate, months, deposit); 0 without terms. */
    @JvmStatic
    fun loaPrice(vehicle: AppVehicle, financing: AppOffer.Financing?): Double {
        financing ?: return 0.0
        val loan = vehicle.prices.sellerPriceVat.value - financing.deposit
        // Turns an annual percentage into a monthly fraction: 6 gives 0.005.
        val rate = financing.rate / 1200
        // Uses the annuity formula. A zero rate would make it 0/0, so the loan is split evenly
        // instead. For 18000 borrowed at 6% over 12 months: 90 / (1 − 1.005^−12) ≈ 1549.21.
        return if (rate == 0.0) loan / financing.duration else loan * rate / (1 - (1 + rate).pow(-financing.duration))
    }

    @JvmStatic
    fun loaPrice(offer: AppOffer) = loaPrice(offer.selectedVehicle, offer.financing)
}

object ViewBindings {
    /**
     * BigDecimal.valueOf works from the double's shortest decimal text, so 2.675 at scale 2 with
     * HALF_UP gives 2.68.
     */
    @JvmStatic
    fun round(value: Double, scale: Int, mode: RoundingMode) = BigDecimal.valueOf(value).setScale(scale, mode).toDouble()

    /** A number as French texts write it ("32 000"); [pattern] defaults to whole numbers. */
    @JvmStatic
    fun formatNumber(number: Number, pattern: String?): String =
        (NumberFormat.getInstance(Locale.FRANCE) as java.text.DecimalFormat).apply { pattern?.let(::applyPattern) ?: run { maximumFractionDigits = 0 } }
            .format(number).replace('\u202f', ' ').replace('\u00a0', ' ')
}

object StringConcat {
    @JvmStatic
    fun builder(text: String, separator: String): StringBuilder = StringBuilder(text).append(separator)

    /**
     * Null parts count as empty: a, null, b gives ab.
     */
    @JvmStatic
    fun concat(vararg parts: String?) = parts.joinToString("") { it.orEmpty() }
}
