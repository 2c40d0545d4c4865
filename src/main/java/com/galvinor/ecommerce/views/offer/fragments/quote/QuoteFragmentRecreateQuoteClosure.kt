package com.galvinor.ecommerce.views.offer.fragments.quote

import android.content.Intent
import com.galvinor.ecommerce.models.app.common.AppProtection
import unnamed.ci1
import unnamed.v10

// Recreates the quote for the given offer and vehicle, then broadcasts the new quote locally.
internal class QuoteFragmentRecreateQuoteClosure(
        private val fragment: QuoteFragment,
        private val offerId: String,
        private val vehicleId: String,
        private val protection: AppProtection
) : suspend (v10) -> Unit {

    override suspend fun invoke(scope: v10) {
        fragment.quoteViewModel.value.fetchRecreatedQuote(offerId, vehicleId, protection).fold(
                onSuccess = { appQuote ->
                    fragment.quote = appQuote
                    fragment.hideProgress()
                    fragment.bindQuoteDetails()
                    fragment.currentContext()?.let {
                        val intent = Intent("recreate_quote_local_broadcast_intent").apply {
                            putExtra("quote_parameter", appQuote)
                        }
                        ci1.a(it).c(intent)
                    }
                },
                onFailure = {
                    println(it.toString())
                    fragment.handleLoadError(it)
                }
        )
    }
}
