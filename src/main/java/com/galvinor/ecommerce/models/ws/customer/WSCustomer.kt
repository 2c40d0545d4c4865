package com.galvinor.ecommerce.models.ws.customer

import com.galvinor.ecommerce.core.dbmodels.CivilityDBModel
import com.galvinor.ecommerce.models.app.customer.AppCustomer

/** A customer as the shop's web service sends it. */
data class WSCustomer(
    val id: String? = null,
    val email: String? = null,
    val civility: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val phoneNumber: String? = null,
    val address: String? = null,
    val zipCode: String? = null,
    val city: String? = null,
    val country: String? = null,
    val password: String? = null,
    val newsletter: Boolean? = null
)

/** A signed-in session: its token and its customer. */
data class WSSession(val token: String? = null, val customer: WSCustomer? = null)

data class WSLogin(val email: String, val password: String)

/** Whether an email can open an account, and why not. */
data class WSEmailCheck(val valid: Boolean = false, val reason: String? = null)

fun WSCustomer.toAppCustomer() = AppCustomer(
    id = id,
    email = email,
    civility = when (civility) {
        CivilityDBModel.MALE.type -> AppCustomer.Civility.MALE
        CivilityDBModel.FEMALE.type -> AppCustomer.Civility.FEMALE
        else -> null
    },
    firstName = firstName,
    lastName = lastName,
    phoneNumber = phoneNumber,
    address = AppCustomer.Address(address, zipCode, city, country)
)
