/*
 * Retrofit suspend calls for trade-in valuations: identify a vehicle by plate; create, read and
 * delete a valuation; then create a vehicle file record and send its content.
 */
package com.galvinor.ecommerce.core.ws.services

import com.galvinor.ecommerce.models.app.valuation.AppValuation
import com.galvinor.ecommerce.models.ws.valuation.WSValuation
import com.galvinor.ecommerce.models.ws.valuation.WSVehicleFile
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/** The trade-in valuations of the shop's web service. */
interface ValuationService {
    /**
     * The answer is read straight into the app model AppValuation.Vehicle.
     */
    @GET("valuations/plates/{plate}")
    suspend fun identifyVehicle(@Path("plate") plate: String): AppValuation.Vehicle

    @POST("valuations")
    suspend fun createValuation(@Body valuation: WSValuation): WSValuation

    @GET("valuations/{id}")
    suspend fun getValuation(@Path("id") id: String): WSValuation

    @DELETE("valuations/{id}")
    suspend fun deleteValuation(@Header("Authorization") token: String, @Path("id") id: String)

    @POST("valuations/vehicles/{vehicleId}/files")
    suspend fun createVehicleFile(@Path("vehicleId") vehicleId: String, @Body file: WSVehicleFile): WSVehicleFile

    /**
     * The RequestBody is sent as it is, with its own media type; the Gson converter is not used
     * for it.
     */
    @PUT("valuations/files/{id}")
    suspend fun sendVehicleFile(@Path("id") id: String, @Body content: RequestBody): WSVehicleFile
}
