package com.galvinor.ecommerce.models.ws.offer.ws

/**
 * An offer search: every list holds the accepted values, `facets` more of them by field name; `sort` is a
 * [com.galvinor.ecommerce.core.models.searchquery.SortTypeAppModel] type, `tab` ALL, MONTHLY or PROMOTION.
 */
data class WSSearchQuery(
    val searchText: String? = null,
    val makes: List<String>? = null,
    val models: List<String>? = null,
    val fuels: List<String>? = null,
    val gearboxes: List<String>? = null,
    val bodyTypes: List<String>? = null,
    val doors: List<String>? = null,
    val seats: List<String>? = null,
    val colors: List<String>? = null,
    val priceMin: Int? = null,
    val priceMax: Int? = null,
    val fiscalPower: Int? = null,
    val power: Int? = null,
    val mileageMax: Int? = null,
    val ageMax: Int? = null,
    val mileageMin: Int? = null,
    val ageMin: Int? = null,
    val monthlyPaymentMin: Int? = null,
    val monthlyPaymentMax: Int? = null,
    val facets: Map<String, List<String>>? = null,
    val sort: String? = null,
    val tab: String? = null
)

/** The offers found, all of them in `count`. */
data class WSOffers(val count: Int? = null, val offers: List<WSOffer>? = null)

data class WSOfferCount(val count: Int? = null)

data class WSAutoSuggestion(val text: String? = null)
