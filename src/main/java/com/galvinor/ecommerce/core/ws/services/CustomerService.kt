/*
 * Retrofit suspend calls for customer accounts, on paths relative to the base URL, with JSON read
 * by the Gson of networkModule. Register and login both answer with a session, and reading or
 * updating the profile needs its token. Email check, password reset and removal requests send no
 * token. Error answers throw HttpException, which webServiceCall turns into NetworkException.
 */
package com.galvinor.ecommerce.core.ws.services

import com.galvinor.ecommerce.models.ws.customer.WSCustomer
import com.galvinor.ecommerce.models.ws.customer.WSEmailCheck
import com.galvinor.ecommerce.models.ws.customer.WSLogin
import com.galvinor.ecommerce.models.ws.customer.WSPasswordReset
import com.galvinor.ecommerce.models.ws.customer.WSRemovalRequest
import com.galvinor.ecommerce.models.ws.customer.WSSession
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

/** The customer accounts of the shop's web service; the session token goes in the Authorization header. */
interface CustomerService {
    @POST("customers")
    suspend fun register(@Body customer: WSCustomer): WSSession

    @GET("customers/email-check")
    suspend fun checkEmail(@Query("email") email: String): WSEmailCheck

    @POST("sessions")
    suspend fun login(@Body login: WSLogin): WSSession

    /**
     * Unlike the other services, the token here is non-null, so a caller must already hold a
     * session.
     */
    @GET("customers/me")
    suspend fun getCustomer(@Header("Authorization") token: String): WSCustomer

    @PUT("customers/me")
    suspend fun updateCustomer(@Header("Authorization") token: String, @Body customer: WSCustomer): WSCustomer

    @POST("customers/password-reset")
    suspend fun requestPasswordReset(@Body request: WSPasswordReset)

    @PUT("customers/password")
    suspend fun resetPassword(@Body reset: WSPasswordReset)

    @POST("customers/removal-requests")
    suspend fun requestRemoval(@Body request: WSRemovalRequest)
}
