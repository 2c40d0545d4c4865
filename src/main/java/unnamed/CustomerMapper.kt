/*
 * Converts a stored customer record into an AppCustomer. Any civility other than MALE or FEMALE,
 * null included, becomes null, and an Address object is always built, even when all its parts are
 * null.
 */
package unnamed

import com.galvinor.ecommerce.core.dbmodels.CivilityDBModel
import com.galvinor.ecommerce.core.dbmodels.CustomerDBModel
import com.galvinor.ecommerce.models.app.customer.AppCustomer

object CustomerMapper {
    fun toAppCustomer(customer: CustomerDBModel) = AppCustomer(
        id = customer.remoteId,
        email = customer.email,
        civility = when (customer.civility) {
            CivilityDBModel.MALE -> AppCustomer.Civility.MALE
            CivilityDBModel.FEMALE -> AppCustomer.Civility.FEMALE
            else -> null
        },
        firstName = customer.firstName,
        lastName = customer.lastName,
        phoneNumber = customer.phoneNumber,
        address = AppCustomer.Address(customer.address, customer.zipCode, customer.city, customer.country)
    )
}
