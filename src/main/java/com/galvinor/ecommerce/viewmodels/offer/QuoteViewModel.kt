/*
 * Downloads a quote PDF to a path and asks the offer repository for a new quote for a vehicle and
 * protection, sending the session token read from the preferences.
 */
package com.galvinor.ecommerce.viewmodels.offer

import androidx.lifecycle.ViewModel
import com.galvinor.ecommerce.models.app.common.AppProtection
import com.galvinor.ecommerce.models.ws.quote.WSQuoteRequest
import com.galvinor.ecommerce.repositories.offer.OfferNetworkRepository
import unnamed.CustomerPreferences
import unnamed.toAppQuote

/** Quotes of the signed-in customer: a new one for a vehicle, and each one's PDF. */
class QuoteViewModel(
    private val customerPreferences: CustomerPreferences,
    private val offerNetworkRepository: OfferNetworkRepository
) : ViewModel() {
    suspend fun downloadPdf(url: String, path: String) = runCatching { offerNetworkRepository.download(url, path) }

    suspend fun fetchRecreatedQuote(offerId: String, vehicleId: String, protection: AppProtection) = runCatching {
        // The token is null when no session is stored, and it is passed to createQuote as it is.
        // The protection is sent by its enum name.
        val token = customerPreferences.getString(customerPreferences.sessionTokenKey, null)
        offerNetworkRepository.createQuote(token, WSQuoteRequest(offerId, vehicleId, protection.name)).toAppQuote()
    }
}
