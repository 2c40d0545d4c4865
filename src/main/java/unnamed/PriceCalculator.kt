package unnamed

import com.galvinor.ecommerce.models.app.offer.AppOffer
import com.galvinor.ecommerce.models.app.offer.AppVehicle
import kotlin.math.pow

object PriceCalculator {
    /** The monthly payment of a loan of the vehicle's price less the deposit, at the financing's rate; 0 without one. */
    fun monthlyPayment(vehicle: AppVehicle, financing: AppOffer.Financing?): Double {
        if (financing == null) return 0.0
        val rate = financing.rate / 1200
        val loan = vehicle.prices.sellerPriceVat.value - financing.deposit
        return if (rate == 0.0) loan / financing.duration else loan * rate / (1 - (1 + rate).pow(-financing.duration))
    }
}
