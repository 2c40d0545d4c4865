package unnamed

import com.galvinor.ecommerce.utils.InputValidators

fun isValidEmail(email: String) = InputValidators.isValidEmail(email)

fun String.isEmailValid() = InputValidators.isValidEmail(this)

/** A French number: 0 or +33, then nine digits not starting with 0; spaces allowed. */
fun String.isPhoneNumberValid() = Regex("^(0|\\+33)[1-9][0-9]{8}$").matches(replace(" ", ""))

fun String.isZipCodeValid() = Regex("^[0-9]{5}$").matches(trim())
