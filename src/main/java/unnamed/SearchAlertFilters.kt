package unnamed

/* The filters a search alert fills, by the names of the search's facets. */
typealias SearchBrandFilter = BrandFacet
typealias SearchModelFilter = ModelOption
typealias SearchEquipmentFilter = EquipmentFacet
typealias SearchGearboxFilter = GearboxOption
typealias SearchColorFilter = ColorFacet
typealias SearchFuelFilter = FuelFacet
typealias SearchCategoryFilter = CategoryFacet
typealias SearchAvailabilityFilter = AvailabilityFacet
typealias SearchDoorsFilter = DoorsFacet
typealias SearchVehicleTypeFilter = VehicleTypeOption
typealias PriceFilter = PriceRange
typealias MileageFilter = MileageRange
typealias YearFilter = YearRange

var FacetOption.name: String?
    get() = label
    set(value) {
        label = value
    }

var FacetOption.value: String?
    get() = label
    set(value) {
        label = value
    }

/** A power the offers must have, labelled as the shop's facet values are. */
fun PowerCvFilter(from: Int?, to: Int?) = PowerCvOption().apply { label = "${from ?: to} CV" }

fun PowerDinFilter(from: Int?, to: Int?) = PowerDinOption().apply { label = "${from ?: to} ch" }

fun SearchFilter.addBrand(brand: BrandFacet) = brands.add(brand)
