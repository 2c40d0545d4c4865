package unnamed

import com.galvinor.ecommerce.models.app.customer.AppCustomer

/** A customer's details as the account forms fill them in. */
open class Customer(
    val email: String,
    val civility: AppCustomer.Civility,
    val firstName: String,
    val lastName: String,
    val phoneNumber: String,
    val zipCode: String,
    val password: String? = null,
    val isStoreNewsletterSubscribed: Boolean? = null
)

/** The registration form: the customer, the password and whether they take the shop's offers. */
class RegistrationRequest(
    email: String,
    civility: AppCustomer.Civility,
    firstName: String,
    lastName: String,
    phoneNumber: String,
    zipCode: String,
    password: String,
    isStoreNewsletterSubscribed: Boolean
) : Customer(email, civility, firstName, lastName, phoneNumber, zipCode, password, isStoreNewsletterSubscribed)
