/*
 * Retrofit suspend calls for a customer's alerts and favourites. Calls on customer data take the
 * session token and the customer id in the path, and calls on one search alert take the token and
 * that alert's id. A null token drops the Authorization header, but a null customerId makes
 * Retrofit throw.
 */
package com.galvinor.ecommerce.core.ws.services

import com.galvinor.ecommerce.models.ws.customer.WSEmailCheck
import com.galvinor.ecommerce.models.ws.favorite.WSFavorite
import com.galvinor.ecommerce.models.ws.searchalert.WSCreateSearchAlert
import com.galvinor.ecommerce.models.ws.searchalert.WSSearchAlerts
import com.galvinor.ecommerce.models.ws.vehiclealert.WSVehicleAlerts
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/** The customer's search alerts, vehicle alerts and favourite offers; the session token goes in the Authorization header. */
interface SearchAlertService {
    /**
     * The only call here that sends no token.
     */
    @GET("search-alerts/email-check")
    suspend fun checkEmail(@Query("email") email: String): WSEmailCheck

    @POST("search-alerts")
    suspend fun createSearchAlert(@Header("Authorization") token: String?, @Body alert: WSCreateSearchAlert): WSCreateSearchAlert

    @GET("customers/{id}/favorites")
    suspend fun getFavorites(@Header("Authorization") token: String?, @Path("id") customerId: String?): List<WSFavorite>

    /**
     * addFavorite and deleteFavorite use the same path, with PUT and DELETE, and neither returns a
     * body.
     */
    @PUT("customers/{id}/favorites/{offerId}")
    suspend fun addFavorite(@Header("Authorization") token: String?, @Path("id") customerId: String?, @Path("offerId") offerId: String)

    @DELETE("customers/{id}/favorites/{offerId}")
    suspend fun deleteFavorite(@Header("Authorization") token: String?, @Path("id") customerId: String?, @Path("offerId") offerId: String)

    /**
     * Search alerts come in one WSSearchAlerts object, while vehicle alerts come as a
     * List<WSVehicleAlerts>.
     */
    @GET("customers/{id}/search-alerts")
    suspend fun getSearchAlerts(@Header("Authorization") token: String?, @Path("id") customerId: String?): WSSearchAlerts

    @PUT("search-alerts/{alertId}")
    suspend fun updateSearchAlert(@Header("Authorization") token: String?, @Path("alertId") alertId: String, @Body alert: WSCreateSearchAlert): WSCreateSearchAlert

    @DELETE("search-alerts/{alertId}")
    suspend fun deleteSearchAlert(@Header("Authorization") token: String?, @Path("alertId") alertId: String)

    @GET("customers/{id}/vehicle-alerts")
    suspend fun getVehicleAlerts(@Header("Authorization") token: String?, @Path("id") customerId: String?): List<WSVehicleAlerts>

    /**
     * Vehicle alerts are deleted under the customer's path, unlike search alerts, which are
     * deleted by alert id alone.
     */
    @DELETE("customers/{id}/vehicle-alerts/{alertId}")
    suspend fun deleteVehicleAlert(@Header("Authorization") token: String?, @Path("id") customerId: String?, @Path("alertId") alertId: String)
}
