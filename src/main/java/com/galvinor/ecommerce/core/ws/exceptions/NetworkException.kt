package com.galvinor.ecommerce.core.ws.exceptions

/** The shop's web service answered with an error: [code] is its HTTP status. */
class NetworkException(val code: Int, message: String? = null) : Exception(message)
