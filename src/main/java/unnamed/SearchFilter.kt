package unnamed

import com.galvinor.ecommerce.models.app.common.JsonParcelable
import java.util.Calendar

/** A value of an offer-search filter, by the label the shop gives it. */
open class FacetOption(@JvmField var label: String? = null) : PendingFacet

/** A brand and its models (in a filter, the models chosen). */
class BrandFacet(label: String? = null, @JvmField var models: ArrayList<ModelOption> = arrayListOf()) : FacetOption(label)
class ModelOption(label: String? = null) : FacetOption(label)
class EquipmentFacet : FacetOption()
class CategoryFacet : FacetOption()
class AvailabilityFacet : FacetOption()
class DoorsFacet : FacetOption()
class FuelFacet : FacetOption()
class ColorFacet : FacetOption()
class VehicleTypeOption(label: String? = null) : FacetOption(label)
class GearboxOption : FacetOption()
class PowerCvOption : FacetOption()
class PowerDinOption : FacetOption()
class FundingOption : FacetOption()

class ModelsFacet(@JvmField var options: List<ModelOption>? = null)
class FundingRange(@JvmField var min: Double? = null, @JvmField var max: Double? = null)
class FundingFacet(@JvmField var options: ArrayList<FundingOption> = arrayListOf(), @JvmField var range: FundingRange? = null)
class PriceRange(@JvmField var min: Int? = null, @JvmField var max: Int? = null)
class MileageRange(@JvmField var min: Int? = null, @JvmField var max: Int? = null)
class YearRange(@JvmField var min: Int? = null, @JvmField var max: Int? = null)

/** A value chosen in a sub-screen of the filters (a brand's models), before it is applied. */
interface PendingFacet

/** The facet a sub-screen of the filters is choosing values for: the brand whose models are chosen. */
class FacetTag {
    @JvmField var title: String? = null
    @JvmField var key: String? = null
    @JvmField var type: String? = null
    @JvmField var values: List<*>? = null
}

/** The filters of an offer search, as the screens pass them in the `"extra_filter_query"` extra. */
class SearchFilter : JsonParcelable {
    @JvmField var query: String? = null
    @JvmField var vehicleTypes = ArrayList<VehicleTypeOption>()
    @JvmField var gearboxes = ArrayList<GearboxOption>()
    @JvmField var nbDoors = ArrayList<DoorsFacet>()
    @JvmField var fuels = ArrayList<FuelFacet>()
    @JvmField var availabilities = ArrayList<AvailabilityFacet>()
    @JvmField var powerCV: PowerCvOption? = null
    @JvmField var powerDIN: PowerDinOption? = null
    @JvmField var brands = ArrayList<BrandFacet>()
    @JvmField var equipments = ArrayList<EquipmentFacet>()
    @JvmField var categories = ArrayList<CategoryFacet>()
    @JvmField var colors = ArrayList<ColorFacet>()
    @JvmField var price: PriceRange? = null
    @JvmField var mileage: MileageRange? = null
    @JvmField var year: YearRange? = null
    @JvmField var funding = FundingFacet()

    /** The search of these filters; facets without a field of their own go in facet groups named as the shop names them. */
    fun toSearchQuery(): SearchQuery {
        val thisYear = Calendar.getInstance().get(Calendar.YEAR)
        val groups = listOf(
            TYPE to vehicleTypes, AVAILABILITY to availabilities, DOORS to nbDoors, FISCAL_POWER to listOfNotNull(powerCV),
            POWER to listOfNotNull(powerDIN), EQUIPMENTS to equipments, FINANCING to funding.options
        )
        return SearchQuery(
            searchText = query?.takeIf { it.isNotBlank() },
            makes = brands.labels(),
            models = brands.flatMap { it.models }.labels(),
            fuels = fuels.labels(),
            gearboxes = gearboxes.labels(),
            bodyTypes = categories.labels(),
            colors = colors.labels(),
            priceRange = SearchQuery.Range(price?.min, price?.max),
            mileageMin = mileage?.min,
            mileage = mileage?.max,
            ageMin = year?.max?.let { thisYear - it },
            age = year?.min?.let { thisYear - it },
            monthlyPayment = SearchQuery.Range(funding.range?.min?.toInt(), funding.range?.max?.toInt()),
            facetGroups = groups.filter { it.second.isNotEmpty() }
                .map { (name, values) -> SearchQuery.FacetGroup(name, values.map { SearchQuery.FacetValue(it.label) }) }
        )
    }

    private fun List<FacetOption>.labels() = mapNotNull { it.label }

    companion object {
        const val TYPE = "Type"
        const val AVAILABILITY = "Disponibilité"
        const val DOORS = "Portes"
        const val FISCAL_POWER = "Puissance fiscale"
        const val POWER = "Puissance DIN"
        const val EQUIPMENTS = "Équipements"
        const val FINANCING = "Financement"

        @JvmField
        val CREATOR = JsonParcelable.creator<SearchFilter>()
    }
}
