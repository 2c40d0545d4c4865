package com.galvinor.ecommerce.core.ws

import com.galvinor.ecommerce.core.ws.exceptions.NetworkException
import com.galvinor.ecommerce.core.ws.exceptions.NoNetworkException
import retrofit2.HttpException
import java.io.IOException

/** Calls the shop's web service, turning its failures into the exceptions the screens catch. */
suspend fun <T> webServiceCall(call: suspend () -> T): T = try {
    call()
} catch (e: HttpException) {
    throw NetworkException(e.code(), e.message())
} catch (e: IOException) {
    throw NoNetworkException(e)
}
