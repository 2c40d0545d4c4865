package com.galvinor.ecommerce.models.ws.search

import unnamed.AvailabilityFacet
import unnamed.BrandFacet
import unnamed.CategoryFacet
import unnamed.ColorFacet
import unnamed.DoorsFacet
import unnamed.EquipmentFacet
import unnamed.FuelFacet
import unnamed.FundingFacet
import unnamed.GearboxOption
import unnamed.MileageRange
import unnamed.PowerCvOption
import unnamed.PowerDinOption
import unnamed.PriceRange
import unnamed.VehicleTypeOption
import unnamed.YearRange

/** The values each filter of the offer search can take, as the filters screen shows them. */
data class WSFacets(
    val vehicleTypes: List<VehicleTypeOption>? = null,
    val gearboxes: List<GearboxOption>? = null,
    val doors: List<DoorsFacet>? = null,
    val fuels: List<FuelFacet>? = null,
    val availabilities: List<AvailabilityFacet>? = null,
    val powerCv: List<PowerCvOption>? = null,
    val powerDin: List<PowerDinOption>? = null,
    val brands: List<BrandFacet>? = null,
    val equipments: List<EquipmentFacet>? = null,
    val categories: List<CategoryFacet>? = null,
    val colors: List<ColorFacet>? = null,
    val price: PriceRange? = null,
    val mileage: MileageRange? = null,
    val year: YearRange? = null,
    val funding: FundingFacet? = null
)
