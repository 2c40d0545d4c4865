/*
 * Mirrors the offer data of the web service. Every field of every class is nullable with a null
 * default, so an absent key leaves that field null. App models such as AppVehicle require non-null
 * values, so each value must be checked before it is carried over.
 */
package com.galvinor.ecommerce.models.ws.offer.ws

/** An offer as the shop's web service sends it: one vehicle per colour or variant, the first one shown. */
data class WSOffer(
    val id: String? = null,
    val tags: List<Tag>? = null,
    val financing: Financing? = null,
    val vehicles: List<Vehicle>? = null
) {
    /**
     * Tag text and colour, both nullable. AppOffer.Tag names the colour backgroundColor and
     * requires both fields.
     */
    data class Tag(val text: String? = null, val color: String? = null)

    /**
     * Financing terms, each of which may be null, whereas AppOffer.Financing requires all three.
     */
    data class Financing(val rate: Double? = null, val duration: Int? = null, val deposit: Double? = null)

    /** `type` is VN, VO or 0K; `availability` AVAILABLE, BOOKED or ARRIVING. */
    data class Vehicle(
        val id: String? = null,
        val type: String? = null,
        val brand: String? = null,
        val model: String? = null,
        val engine: String? = null,
        val `package`: String? = null,
        val energy: String? = null,
        val gearbox: String? = null,
        val bodyType: String? = null,
        val doors: Int? = null,
        val seats: Int? = null,
        val fiscalPower: Int? = null,
        val power: Int? = null,
        val year: Int? = null,
        val mileage: Int? = null,
        val color: Color? = null,
        val availability: String? = null,
        val prices: Prices? = null,
        val media: Media? = null,
        val equipments: Equipments? = null,
        val options: List<Option>? = null,
        val keyPoints: KeyPoints? = null,
        val technicalData: TechnicalData? = null,
        val condition: Condition? = null,
        val deliveryAgencies: List<DeliveryAgency>? = null
    )

    /**
     * Colour name with an optional simpler name, the same pair AppOffer.Color keeps, where the
     * name is required.
     */
    data class Color(val name: String? = null, val simpleName: String? = null)

    /** In euros, taxes included unless named otherwise. */
    data class Prices(
        val sellerPriceVat: Double? = null,
        val sellerPrice: Double? = null,
        val formalityFees: Double? = null,
        val constructorPrice: Double? = null,
        val includedOptions: Double? = null,
        val discountPrice: Double? = null,
        val strikethroughPrice: Double? = null,
        val ecologicalMalus: Double? = null,
        val ecologicalBonus: Double? = null,
        val loaOnly: Boolean? = null
    )

    /**
     * Pictures are bare URL strings here, whereas AppVehicleMedia wraps each one in a Picture.
     */
    data class Media(val pictures: List<String>? = null, val url360: String? = null)

    /** `main`: the equipment shown as icons, by type (GPS, SUNROOF, ...). */
    data class Equipments(val main: List<String>? = null, val standard: Standard? = null) {
        // A free comment plus equipment lists per category. AppVehicleEquipments keeps the same
        // data as a list of named categories.
        data class Standard(val comment: String? = null, val categories: Categories? = null) {
            /** Sent as an empty array when the vehicle has none. */
            data class Categories(
                val comfort: List<String>? = null,
                val multimedia: List<String>? = null,
                val interior: List<String>? = null,
                val exterior: List<String>? = null,
                val security: List<String>? = null,
                val others: List<String>? = null
            )
        }
    }

    /**
     * An option's price is a bare number here. AppVehicleOptions pairs it with a unit in Price.
     */
    data class Option(val label: String? = null, val price: Double? = null)

    /** `deliveryDelay.unit` is DAY, WEEK or MONTH; `warranty.type` ARAMIS, CONSTRUCTOR_STARTED or CONSTRUCTOR_NOT_STARTED. */
    data class KeyPoints(
        val deliveryDelay: Delay? = null,
        val warranty: Warranty? = null,
        val firstCirculationDate: String? = null,
        val certificate: String? = null,
        val batteryMonthlyPrice: String? = null,
        val batteryState: String? = null,
        val batteryWarranty: String? = null,
        val conversionBonus: Boolean? = null,
        val saddlery: String? = null,
        val expertQuote: String? = null
    )

    /**
     * Used both for the key points' delivery delay and for each delivery agency's delay: a count
     * of units, for example value 2 with unit WEEK.
     */
    data class Delay(val value: Int? = null, val unit: String? = null)

    /**
     * Warranty length in months. AppVehicleKeyPoints.Warranty keeps the same number as value.
     */
    data class Warranty(val type: String? = null, val months: Int? = null)

    /**
     * Technical values arrive flat and as text. AppVehicleKeyPoints.TechnicalData groups them into
     * frame, gearbox, performance, consumption, engine and electric sections. This flat class has
     * no door or seat count, which Vehicle carries as integers.
     */
    data class TechnicalData(
        val productReference: String? = null,
        val length: String? = null,
        val width: String? = null,
        val height: String? = null,
        val trunkVolume: String? = null,
        val fullTrunkVolume: String? = null,
        val weight: String? = null,
        val gearboxType: String? = null,
        val gearCount: String? = null,
        val maxSpeed: String? = null,
        val acceleration: String? = null,
        val urbanCycle: String? = null,
        val combinedCycle: String? = null,
        val extraUrbanCycle: String? = null,
        val co2Emission: String? = null,
        val co2EmissionWltp: String? = null,
        val cc: String? = null,
        val electric: Electric? = null
    )

    /**
     * Battery and charging data with the same fields as AppVehicleKeyPoints.Electric, all nullable
     * here.
     */
    data class Electric(
        val batteryAutonomy: String? = null,
        val batteryCapacity: String? = null,
        val batteryType: String? = null,
        val maximumPowerCarElectricalOutlet: String? = null,
        val maximumPowerCarDirectCurrent: String? = null,
        val electricalOutlet: String? = null,
        val homeChargingOutlet: String? = null,
        val publicChargingStation: String? = null
    )

    /** `documents[].type` is QUALITY_CERTIFICATE or WORK_CERTIFICATE. */
    data class Condition(
        val works: List<Work>? = null,
        val documents: List<Document>? = null,
        val exterior: Damages? = null,
        val interior: Damages? = null
    )

    /**
     * Named done here and isDone in AppVehicleCondition.Work.
     */
    data class Work(val label: String? = null, val done: Boolean? = null)

    /**
     * The type is text here; AppVehicleCondition.Document keeps it as a DocumentType.
     */
    data class Document(val url: String? = null, val type: String? = null)

    /**
     * The damage diagram's picture URL with its caption lines.
     */
    data class Damages(val diagramUrl: String? = null, val captions: List<Caption>? = null)

    /**
     * Same fields as AppVehicleCondition.Caption, all nullable here.
     */
    data class Caption(val icon: String? = null, val label: String? = null, val extraInfo: String? = null)

    /** `delay.unit` is DAY, WEEK or MONTH. */
    data class DeliveryAgency(val agency: Agency? = null, val price: Double? = null, val delay: Delay? = null)

    /**
     * Agency a vehicle can be delivered to, with its address nested as in
     * AppDeliveryAgencies.Agency.
     */
    data class Agency(val id: String? = null, val name: String? = null, val pictureUrl: String? = null, val address: Address? = null)

    /**
     * The field is spelled zipcode here and in AppDeliveryAgencies.Address, unlike WSAgency's
     * zipCode.
     */
    data class Address(val streetAddress: String? = null, val zipcode: String? = null, val city: String? = null)
}
