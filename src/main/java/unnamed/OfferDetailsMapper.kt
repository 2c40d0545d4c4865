package unnamed

import com.galvinor.ecommerce.core.models.offer.FinancingTypeAppModel
import com.galvinor.ecommerce.core.models.offer.VehicleTypeAppModel
import com.galvinor.ecommerce.models.app.offer.AppOffer
import com.galvinor.ecommerce.models.app.offer.AppVehicle
import kotlin.math.pow

/** What the offer's popins show of it: its vehicle's type, its price and its financing options. */
data class OfferDetails(val vehicle: Vehicle?, val priceDetails: PriceDetails?, val financingOptions: FinancingOptions?) {
    data class Vehicle(val vehicleType: VehicleTypeAppModel)

    data class PriceDetails(val price: Double)

    /** The options offered; [selectedAmount] is the monthly payment shown to the customer. */
    data class FinancingOptions(
        val selectedAmount: Double?,
        val optionC: FinancingOption?,
        val optionD: FinancingOption?,
        val optionE: FinancingOption?
    )

    /** Amounts in euros; durations in months; rates as fractions (0.049). */
    data class FinancingOption(
        val type: FinancingTypeAppModel,
        val financingCode: String,
        val duration: Double? = null,
        val monthlyPayment: Double? = null,
        val deposit: Double? = null,
        val monthlyInsurance: Double? = null,
        val firstMonthPayment: Double? = null,
        val finalBuyout: Double? = null,
        val loaMonthlyPayment: Double? = null,
        val firstMonthInsurance: Double? = null,
        val interestRate: Double? = null,
        val taeg: Double? = null,
        val residualValueRate: Double? = null,
        val residualValue: Double? = null
    )
}

object OfferDetailsMapper {
    /** The offer's details; its financing is a loan, option D: access for a used vehicle, go otherwise. */
    fun map(offer: AppOffer): OfferDetails {
        val vehicle = offer.selectedVehicle
        val access = vehicle.type == AppVehicle.Type.SECOND_HAND
        val loan = offer.financing?.let {
            OfferDetails.FinancingOption(
                if (access) FinancingTypeAppModel.ACCESS else FinancingTypeAppModel.GO,
                if (access) "BPF_ACCESS" else "BPF_GO",
                it.duration.toDouble(),
                PriceCalculator.monthlyPayment(vehicle, it),
                it.deposit,
                interestRate = it.rate / PERCENT,
                taeg = (1 + it.rate / PERCENT / MONTHS).pow(MONTHS) - 1
            )
        }
        return OfferDetails(
            OfferDetails.Vehicle(VehicleTypeAppModel.valueOf(vehicle.type.name)),
            OfferDetails.PriceDetails(vehicle.prices.sellerPriceVat.value),
            OfferDetails.FinancingOptions(loan?.monthlyPayment, null, loan, null)
        )
    }

    private const val PERCENT = 100
    private const val MONTHS = 12
}
