package com.galvinor.ecommerce.core.ws.exceptions

/** An account already exists for this email. */
class RegisterException(val email: String) : Exception("An account already exists for $email")
