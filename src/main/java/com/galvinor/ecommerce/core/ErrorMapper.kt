package com.galvinor.ecommerce.core

import com.galvinor.ecommerce.core.ws.exceptions.NetworkException

/** Describes a failed call for crash reports: the kind of failure and, for an error answer, its HTTP code. */
object ErrorMapper {
    fun toMap(error: Throwable): Map<String, Any?> =
        mapOf("type" to error.javaClass.simpleName, "code" to (error as? NetworkException)?.code)
}
