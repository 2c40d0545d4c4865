package com.galvinor.ecommerce.core.ws.services

import com.galvinor.ecommerce.models.ws.appointment.WSAgency
import com.galvinor.ecommerce.models.ws.appointment.WSAppointment
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import unnamed.RatingFormRequest

/** The agencies, their free slots, the customer's appointments and the rating form of the shop's web service. */
interface AppointmentService {
    /** The agencies nearest a zip code or a "latitude,longitude" location, nearest first. */
    @GET("agencies")
    suspend fun getAgencies(@Query("location") location: String): List<WSAgency>

    @GET("agencies/{id}")
    suspend fun getAgency(@Path("id") agencyId: String): WSAgency

    /** The free slots ("HH:mm") of each day ("yyyy-MM-dd") from a day on. */
    @GET("agencies/{id}/schedules")
    suspend fun getSchedules(
        @Path("id") agencyId: String,
        @Query("from") from: String,
        @Query("type") type: String
    ): LinkedHashMap<String, List<String>>

    @POST("appointments")
    suspend fun createAppointment(@Header("Authorization") token: String?, @Body appointment: WSAppointment): WSAppointment

    @GET("customers/{id}/appointments")
    suspend fun getAppointments(@Header("Authorization") token: String?, @Path("id") customerId: String?): List<WSAppointment>

    @POST("rating-forms")
    suspend fun sendRatingForm(@Body form: RatingFormRequest)
}
