/*
 * Price set of a vehicle. The seller price with VAT and the formality fees are always present, and
 * the other amounts are nullable. discountPercent is a bare number, not a Price.
 */
package com.galvinor.ecommerce.models.app.offer

import com.galvinor.ecommerce.models.app.common.AppPriceUnit

data class AppVehiclePrices(
    val sellerPriceVat: Price,
    val formalityFees: Price,
    val sellerPrice: Price?,
    val constructorPrice: Price?,
    val includedOptions: Price?,
    val constructorPriceWithOptions: Price?,
    val discountPrice: Price?,
    val discountPercent: Double?,
    val strikethroughPrice: Price?,
    val ecologicalMalus: Price?,
    val ecologicalBonus: Price?,
    val loaOnly: Boolean
) {
    data class Price(val value: Double, val unit: AppPriceUnit)
}
