package unnamed

import com.galvinor.ecommerce.core.models.searchquery.SortTypeAppModel
import com.galvinor.ecommerce.sales.search.resultlist.SearchTab

/**
 * An offer search as the search screens set it: the filters (null or empty for none; [mileage] and [age] in years are
 * maxima, [mileageMin] and [ageMin] minima, [monthlyPayment] in euros), the sort and the result tab.
 */
data class SearchQuery(
    var id: String? = null,
    var searchText: String? = null,
    var makes: List<String>? = null,
    var models: List<String>? = null,
    var fuels: List<String>? = null,
    var gearboxes: List<String>? = null,
    var bodyTypes: List<String>? = null,
    var doors: List<String>? = null,
    var seats: List<String>? = null,
    var colors: List<String>? = null,
    var priceRange: Range = Range(),
    var fiscalPower: Int? = null,
    var power: Int? = null,
    var mileageMin: Int? = null,
    var mileage: Int? = null,
    var ageMin: Int? = null,
    var age: Int? = null,
    var monthlyPayment: Range = Range(),
    var facetGroups: List<FacetGroup>? = null,
    var sort: SortTypeAppModel? = null,
    var tab: SearchTab = SearchTab.ALL
) {
    data class Range(var min: Int? = null, var max: Int? = null)

    data class FacetGroup(val name: String?, val values: List<FacetValue>?)

    data class FacetValue(val value: String?)
}
