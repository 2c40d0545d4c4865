/*
 * Holds a vehicle's key points and technical sheet. Nearly every value is a nullable string kept
 * as text with no unit attached, and a null means the value is absent.
 */
package com.galvinor.ecommerce.models.app.offer

/** The key points and technical data of a vehicle, as the texts its detail shows. */
data class AppVehicleKeyPoints(val keyPoints: KeyPoints, val technicalData: TechnicalData) {
    /**
     * Delivery delay, warranty and the conversion bonus flag are always present. Every other key
     * point may be null.
     */
    data class KeyPoints(
        val deliveryDelay: DeliveryDelay,
        val warranty: Warranty,
        val firstCirculationDate: String?,
        val type: String?,
        val mileage: String?,
        val engine: String?,
        val energy: String?,
        val consumption: String?,
        val batteryAutonomy: String?,
        val batteryCapacity: String?,
        val batteryMonthlyPrice: String?,
        val batteryState: String?,
        val batteryWarranty: String?,
        val gearbox: String?,
        val certificate: String?,
        val co2Emission: String?,
        val co2EmissionWltp: String?,
        val hasConversionBonus: Boolean,
        val color: String?,
        val doors: String?,
        val saddlery: String?,
        val expertQuote: String?
    )

    /**
     * A delay counted in Type units; for example, value 3 with WEEK is three weeks.
     */
    data class DeliveryDelay(val type: Type, val value: Int) {
        enum class Type { DAY, WEEK, MONTH }
    }

    /** A warranty and its duration in months. */
    data class Warranty(val type: Type, val value: Int) {
        enum class Type { ARAMIS, CONSTRUCTOR_STARTED, CONSTRUCTOR_NOT_STARTED }
    }

    /**
     * Frame, gearbox and consumption are required sections, while performance, engine and electric
     * may be missing as a whole.
     */
    data class TechnicalData(
        val productReference: String?,
        val frame: Frame,
        val gearbox: Gearbox,
        val performance: Performance?,
        val consumption: Consumption,
        val engine: Engine?,
        val electric: Electric?
    )

    /**
     * Dimensions, volumes, counts and weight, each as text.
     */
    data class Frame(
        val length: String?,
        val width: String?,
        val height: String?,
        val trunkVolume: String?,
        val fullTrunkVolume: String?,
        val doorCount: String?,
        val seatCount: String?,
        val weight: String?
    )

    data class Gearbox(val type: String?, val box: String?, val gearCount: String?)

    /**
     * Top speed and acceleration, as text.
     */
    data class Performance(val maxSpeed: String?, val acceleration: String?)

    /**
     * Consumption per cycle and CO2 figures, with a separate WLTP value.
     */
    data class Consumption(
        val urbanCycle: String?,
        val combinedCycle: String?,
        val extraUrbanCycle: String?,
        val co2Emission: String?,
        val co2EmissionWltp: String?
    )

    /**
     * Engine capacity and power figures, as text.
     */
    data class Engine(val cc: String?, val horsepower: String?, val taxHorsepower: String?)

    /**
     * Battery and charging values, as text.
     */
    data class Electric(
        val batteryAutonomy: String?,
        val batteryCapacity: String?,
        val batteryType: String?,
        val maximumPowerCarElectricalOutlet: String?,
        val maximumPowerCarDirectCurrent: String?,
        val electricalOutlet: String?,
        val homeChargingOutlet: String?,
        val publicChargingStation: String?
    )
}
