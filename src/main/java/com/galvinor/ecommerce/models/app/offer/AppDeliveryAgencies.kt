package com.galvinor.ecommerce.models.app.offer

import com.galvinor.ecommerce.models.app.common.AppValue

/** The agencies a vehicle can be delivered to, each with its price and delay. */
data class AppDeliveryAgencies(val agencies: List<AgencyDelivery>) {
    data class AgencyDelivery(val agency: Agency, val price: Double, val delay: AppValue<Int, DeliveryDelayUnit>)

    data class Agency(val id: String, val name: String, val pictureUrl: String, val address: Address)

    data class Address(val streetAddress: String, val zipcode: String, val city: String)

    enum class DeliveryDelayUnit { DAY, WEEK, MONTH }
}
