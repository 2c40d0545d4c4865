/*
 * A saved search alert parcelled as JSON. name and isEnabled are var, so they can change in place
 * while the other fields stay fixed.
 */
package com.galvinor.ecommerce.models.app.searchalert

import com.galvinor.ecommerce.models.app.common.JsonParcelable

/** A search alert of the customer: its name, whether it sends offers, and its search criteria. */
data class AppSearchAlert(val id: String, var name: String, val email: String, var isEnabled: Boolean, val search: Search) : JsonParcelable {
    /**
     * Every criterion defaults to null, so an alert can be built with only the criteria it uses.
     */
    data class Search(
        val query: String? = null,
        val brands: List<Brand>? = null,
        val equipments: List<String>? = null,
        val gearboxes: List<String>? = null,
        val colors: List<String>? = null,
        val fuels: List<String>? = null,
        val categories: List<String>? = null,
        val availabilities: List<String>? = null,
        val vehicleTypes: List<String>? = null,
        val nbDoors: List<String>? = null,
        val funding: Range<Double>? = null,
        val powerCV: Int? = null,
        val powerDIN: Int? = null,
        val price: Range<Int>? = null,
        val mileage: Range<Int>? = null,
        val year: Range<Int>? = null
    )

    /**
     * A brand with its models; models may be null.
     */
    data class Brand(val name: String, val models: List<String>?)

    /**
     * Either bound may be null, so a range can carry only a lower or only an upper bound.
     */
    data class Range<T>(val from: T?, val to: T?)

    companion object {
        @JvmField
        val CREATOR = JsonParcelable.creator<AppSearchAlert>()
    }
}
