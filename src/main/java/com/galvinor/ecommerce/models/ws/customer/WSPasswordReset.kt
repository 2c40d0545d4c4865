package com.galvinor.ecommerce.models.ws.customer

/** A reset request (the email) or a new password with the token the reset email carried. */
data class WSPasswordReset(val email: String? = null, val token: String? = null, val password: String? = null)
