/*
 * Retrofit suspend calls for the offer catalogue. Searching POSTs a query and gets a page of
 * offers, while count, facets, suggestions and one offer by id are plain GETs. Quotes are created
 * and listed with the customer's session token.
 */
package com.galvinor.ecommerce.core.ws.services

import com.galvinor.ecommerce.models.ws.offer.ws.WSAutoSuggestion
import com.galvinor.ecommerce.models.ws.offer.ws.WSOffer
import com.galvinor.ecommerce.models.ws.offer.ws.WSOfferCount
import com.galvinor.ecommerce.models.ws.offer.ws.WSOffers
import com.galvinor.ecommerce.models.ws.offer.ws.WSSearchQuery
import com.galvinor.ecommerce.models.ws.quote.WSQuote
import com.galvinor.ecommerce.models.ws.quote.WSQuoteRequest
import okhttp3.ResponseBody
import com.galvinor.ecommerce.models.ws.search.WSFacets
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/** The offer catalogue of the shop's web service, the vehicles' documents and their quotes. */
interface OfferService {
    @POST("offers/search")
    suspend fun getOffers(@Body query: WSSearchQuery): WSOffers

    @GET("offers/count")
    suspend fun getOfferCount(): WSOfferCount

    @GET("offers/facets")
    suspend fun getFacets(): WSFacets

    @GET("offers/suggestions")
    suspend fun getAutoSuggestions(@Query("term") term: String): List<WSAutoSuggestion>

    @GET("offers/{id}")
    suspend fun getOffer(@Path("id") id: String): WSOffer

    /** A file the service names by its address, relative to the service's. */
    @GET
    suspend fun download(@Url url: String): ResponseBody

    /**
     * A null token leaves the Authorization header out, as Retrofit omits headers whose value is
     * null.
     */
    @POST("quotes")
    suspend fun createQuote(@Header("Authorization") token: String?, @Body request: WSQuoteRequest): WSQuote

    /**
     * customerId must not be null, because Retrofit throws when building a request with a null
     * path value.
     */
    @GET("customers/{id}/quotes")
    suspend fun getQuotes(@Header("Authorization") token: String?, @Path("id") customerId: String?): List<WSQuote>
}
