/*
 * Customer profile in app form. Every field is optional and defaults to null, so a partly known
 * customer can be built with named arguments.
 */
package com.galvinor.ecommerce.models.app.customer

data class AppCustomer(
    val id: String? = null,
    val email: String? = null,
    val civility: Civility? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val phoneNumber: String? = null,
    val address: Address? = null
) {
    enum class Civility { MALE, FEMALE }

    data class Address(
        val address: String? = null,
        val zipCode: String? = null,
        val city: String? = null,
        val country: String? = null
    )
}
