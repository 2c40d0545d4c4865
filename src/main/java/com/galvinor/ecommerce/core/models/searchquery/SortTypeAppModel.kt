/*
 * Lists the search sort orders as constants, each carrying its string key in type; most fields
 * come as an -asc and -desc pair.
 */
package com.galvinor.ecommerce.core.models.searchquery

enum class SortTypeAppModel(val type: String) {
    PRICE_ASCENDING("price-asc"),
    PRICE_DESCENDING("price-desc"),
    KM_SASCENDING("mileage-asc"),
    KMS_DESCENDING("mileage-desc"),
    MONTHLY_PAYMENT_ASCENDING("monthlypayment-asc"),
    MONTHLY_PAYMENT_DESCENDING("monthlypayment-desc"),
    YEAR_ASCENDING("year-asc"),
    YEAR_DESCENDING("year-desc"),
    /**
     * POPULARITY only has a descending key, and DISCOUNT has no direction suffix.
     */
    POPULARITY("popularity-desc"),
    DISCOUNT("discount")

}
