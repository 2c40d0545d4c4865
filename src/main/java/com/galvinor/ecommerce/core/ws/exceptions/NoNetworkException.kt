package com.galvinor.ecommerce.core.ws.exceptions

/** The shop's web service could not be reached. */
class NoNetworkException(cause: Throwable? = null) : Exception(cause)
