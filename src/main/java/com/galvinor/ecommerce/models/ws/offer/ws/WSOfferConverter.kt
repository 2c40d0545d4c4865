/*
 * Converts between the offer web-service models and the app models. A SearchQuery becomes the
 * WSSearchQuery sent to the service, and a WSOffer with its vehicles becomes an AppOffer, an
 * AppVehicle and one app model per detail section (options, equipments, condition, delivery
 * agencies, key points). Every field read with !! must be present, and a missing one throws a
 * NullPointerException that fails the whole conversion. Optional lists become empty and optional
 * amounts default to 0 or 0.0. Enum fields are looked up with valueOf, which throws on an unknown
 * name; equipment types are the exception and fall back to NONE.
 */
package com.galvinor.ecommerce.models.ws.offer.ws

import com.galvinor.ecommerce.core.models.offer.VehicleTypeAppModel
import com.galvinor.ecommerce.models.app.common.AppPriceUnit
import com.galvinor.ecommerce.models.app.common.AppValue
import com.galvinor.ecommerce.models.app.offer.AppDeliveryAgencies
import com.galvinor.ecommerce.models.app.offer.AppOffer
import com.galvinor.ecommerce.models.app.offer.AppVehicle
import com.galvinor.ecommerce.models.app.offer.AppVehicleCondition
import com.galvinor.ecommerce.models.app.offer.AppVehicleEquipments
import com.galvinor.ecommerce.models.app.offer.AppVehicleEquipments.Category.Name
import com.galvinor.ecommerce.models.app.offer.AppVehicleKeyPoints
import com.galvinor.ecommerce.models.app.offer.AppVehicleMedia
import com.galvinor.ecommerce.models.app.offer.AppVehicleOptions
import com.galvinor.ecommerce.models.app.offer.AppVehiclePrices
import unnamed.SearchQuery
import java.util.Locale

/**
 * The arguments are positional, so their order must match WSSearchQuery's constructor: mileage
 * fills mileageMax and age fills ageMax. Facet groups with no name and values with no value are
 * dropped, so a group "fuel" with values a, null and b becomes "fuel" to [a, b]. If two groups
 * share a name, toMap keeps the last one.
 */
fun SearchQuery.toWSSearchQuery() = WSSearchQuery(
    searchText, makes, models, fuels, gearboxes, bodyTypes, doors, seats, colors, priceRange.min, priceRange.max,
    fiscalPower, power, mileage, age, mileageMin, ageMin, monthlyPayment.min, monthlyPayment.max,
    facetGroups?.mapNotNull { group -> group.name?.let { it to group.values.orEmpty().mapNotNull { value -> value.value } } }?.toMap(),
    sort?.type, tab.name
)

/**
 * The first vehicle becomes the selected one, and an empty list throws. Colours follow vehicle
 * order, and a vehicle whose colour has no name adds none. A financing offer with no deposit gets
 * 0.0.
 */
fun WSOffer.toAppOffer() = AppOffer(
    id = id!!,
    selectedVehicle = vehicles!!.first().toAppVehicle(),
    colors = vehicles.mapNotNull { vehicle -> vehicle.color?.name?.let { AppOffer.Color(it, vehicle.color.simpleName) } },
    tags = tags.orEmpty().map { AppOffer.Tag(it.color!!, it.text!!) },
    financing = financing?.let { AppOffer.Financing(it.rate!!, it.duration!!, it.deposit ?: 0.0) }
)

/**
 * Wraps an amount as euros and keeps null as null, so callers add !! where a price is required.
 */
private fun price(value: Double?) = value?.let { AppVehiclePrices.Price(it, AppPriceUnit.EUR) }

/**
 * The service's type string goes through VehicleTypeAppModel and then, by name, into
 * AppVehicle.Type; a type neither knows fails the conversion. A missing mileage counts as 0.
 */
fun WSOffer.Vehicle.toAppVehicle() = AppVehicle(
    id = id!!,
    type = AppVehicle.Type.valueOf(VehicleTypeAppModel.fromType(type)!!.name),
    brand = brand!!,
    model = model!!,
    engine = engine.orEmpty(),
    `package` = `package`.orEmpty(),
    energy = energy.orEmpty(),
    gearbox = gearbox.orEmpty(),
    year = year!!,
    mileage = AppVehicle.Mileage(mileage ?: 0),
    availability = AppVehicle.AvailabilityType.valueOf(availability!!),
    prices = prices!!.run {
        // sellerPriceVat is required. formalityFees defaults to 0.0, so its price is never null.
        // The price with options adds the included options to the constructor price, so 20000 and
        // 1500 give 21500, and it is null without a constructor price. The discount percent is
        // taken on the price before discount, so a discount of 2000 on a sellerPriceVat of 18000
        // gives 2000*100/20000 = 10.0. loaOnly is true only for an explicit true.
        AppVehiclePrices(
            sellerPriceVat = price(sellerPriceVat)!!,
            formalityFees = price(formalityFees ?: 0.0)!!,
            sellerPrice = price(sellerPrice),
            constructorPrice = price(constructorPrice),
            includedOptions = price(includedOptions),
            constructorPriceWithOptions = constructorPrice?.let { price(it + (includedOptions ?: 0.0)) },
            discountPrice = price(discountPrice),
            discountPercent = discountPrice?.let { it * 100 / (sellerPriceVat!! + it) },
            strikethroughPrice = price(strikethroughPrice),
            ecologicalMalus = price(ecologicalMalus),
            ecologicalBonus = price(ecologicalBonus),
            loaOnly = loaOnly == true
        )
    },
    media = AppVehicleMedia(media?.pictures.orEmpty().map { AppVehicleMedia.Picture(it) }, media?.url360),
    equipments = equipments?.main.orEmpty().map { type ->
        AppVehicle.Equipment(AppVehicle.Equipment.Type.values().find { it.name == type } ?: AppVehicle.Equipment.Type.NONE)
    }
)

/**
 * Each option needs a label; an option with no price costs 0.0 EUR.
 */
fun WSOffer.Vehicle.toAppVehicleOptions() =
    AppVehicleOptions(options.orEmpty().map { AppVehicleOptions.Option(it.label!!, price(it.price ?: 0.0)!!) })

fun WSOffer.Vehicle.toAppVehicleEquipments() = AppVehicleEquipments(
    equipments?.standard?.comment,
    equipments?.standard?.categories?.run {
        // Categories keep this fixed order. A null or empty one is dropped, and a vehicle with no
        // categories gets an empty list.
        listOf(
            Name.COMFORT to comfort, Name.MULTIMEDIA to multimedia, Name.INTERIOR to interior, Name.EXTERIOR to exterior,
            Name.SECURITY to security, Name.OTHERS to others
        )
            .mapNotNull { (name, equipments) -> equipments?.takeIf { it.isNotEmpty() }?.let { AppVehicleEquipments.Category(name, it) } }
    }.orEmpty()
)

/**
 * A work counts as done only for an explicit true. A document needs a url and a type known to
 * DocumentType. Exterior and interior damages are null when absent.
 */
fun WSOffer.Vehicle.toAppVehicleCondition() = AppVehicleCondition(
    condition?.works.orEmpty().map { AppVehicleCondition.Work(it.label!!, it.done == true) },
    condition?.documents.orEmpty().map { AppVehicleCondition.Document(it.url!!, AppVehicleCondition.DocumentType.valueOf(it.type!!)) },
    condition?.exterior?.toAppDamages(),
    condition?.interior?.toAppDamages()
)

/**
 * A damages section needs its diagram url; a caption with no extra info gets an empty string.
 */
private fun WSOffer.Damages.toAppDamages() = AppVehicleCondition.Damages(
    diagramUrl!!,
    captions.orEmpty().map { AppVehicleCondition.Caption(it.icon!!, it.label!!, it.extraInfo.orEmpty()) }
)

/**
 * Each delivery needs its agency, the agency's id, name and full address, and a delay value and
 * unit. The price defaults to 0.0 and the picture url to an empty string.
 */
fun WSOffer.Vehicle.toAppDeliveryAgencies() = AppDeliveryAgencies(deliveryAgencies.orEmpty().map {
    val agency = it.agency!!
    val address = agency.address!!
    AppDeliveryAgencies.AgencyDelivery(
        AppDeliveryAgencies.Agency(
            agency.id!!, agency.name!!, agency.pictureUrl.orEmpty(),
            AppDeliveryAgencies.Address(address.streetAddress!!, address.zipcode!!, address.city!!)
        ),
        it.price ?: 0.0,
        AppValue(it.delay!!.value!!, AppDeliveryAgencies.DeliveryDelayUnit.valueOf(it.delay.unit!!))
    )
})

/** The key points and technical data; those the vehicle's own fields tell are taken from them. */
fun WSOffer.Vehicle.toAppVehicleKeyPoints(): AppVehicleKeyPoints {
    // The conversion fails when the vehicle has no key points.
    val points = keyPoints!!
    // Missing technical data is replaced by a default-constructed TechnicalData, so the data reads
    // below need no null checks.
    val data = technicalData ?: WSOffer.TechnicalData()
    // Null for a vehicle without electric data, which leaves the battery key points and the
    // Electric section null.
    val electric = data.electric
    // The mileage is grouped the French way, so 12345 reads as "12 345 km" with the locale's space
    // character. Performance is null when neither max speed nor acceleration is known. Power and
    // fiscal power get the suffixes ch and CV, so 130 gives "130 ch".
    return AppVehicleKeyPoints(
        AppVehicleKeyPoints.KeyPoints(
            deliveryDelay = points.deliveryDelay!!.run {
                AppVehicleKeyPoints.DeliveryDelay(AppVehicleKeyPoints.DeliveryDelay.Type.valueOf(unit!!), value!!)
            },
            warranty = points.warranty!!.run { AppVehicleKeyPoints.Warranty(AppVehicleKeyPoints.Warranty.Type.valueOf(type!!), months!!) },
            firstCirculationDate = points.firstCirculationDate,
            type = bodyType,
            mileage = mileage?.let { String.format(Locale.FRANCE, "%,d km", it) },
            engine = engine,
            energy = energy,
            consumption = data.combinedCycle,
            batteryAutonomy = electric?.batteryAutonomy,
            batteryCapacity = electric?.batteryCapacity,
            batteryMonthlyPrice = points.batteryMonthlyPrice,
            batteryState = points.batteryState,
            batteryWarranty = points.batteryWarranty,
            gearbox = gearbox,
            certificate = points.certificate,
            co2Emission = data.co2Emission,
            co2EmissionWltp = data.co2EmissionWltp,
            hasConversionBonus = points.conversionBonus == true,
            color = color?.name,
            doors = doors?.toString(),
            saddlery = points.saddlery,
            expertQuote = points.expertQuote
        ),
        AppVehicleKeyPoints.TechnicalData(
            data.productReference,
            AppVehicleKeyPoints.Frame(
                data.length, data.width, data.height, data.trunkVolume, data.fullTrunkVolume, doors?.toString(), seats?.toString(), data.weight
            ),
            AppVehicleKeyPoints.Gearbox(data.gearboxType, gearbox, data.gearCount),
            AppVehicleKeyPoints.Performance(data.maxSpeed, data.acceleration).takeIf { data.maxSpeed != null || data.acceleration != null },
            AppVehicleKeyPoints.Consumption(data.urbanCycle, data.combinedCycle, data.extraUrbanCycle, data.co2Emission, data.co2EmissionWltp),
            AppVehicleKeyPoints.Engine(data.cc, power?.let { "$it ch" }, fiscalPower?.let { "$it CV" }),
            electric?.run {
                // Built only when electric data exists; its autonomy and capacity also feed the
                // key points above.
                AppVehicleKeyPoints.Electric(
                    batteryAutonomy, batteryCapacity, batteryType, maximumPowerCarElectricalOutlet, maximumPowerCarDirectCurrent,
                    electricalOutlet, homeChargingOutlet, publicChargingStation
                )
            }
        )
    )
}
