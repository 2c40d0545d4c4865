/*
 * Runs as a suspending function over a CoroutineScope. It asks the fragment's quoteViewModel for a
 * recreated quote and folds the Result back onto the fragment. Success stores the quote, hides
 * loading, rebinds the details and broadcasts it; failure prints the error and passes it to
 * handleLoadError.
 */
package com.galvinor.ecommerce.views.offer.fragments.quote

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.galvinor.ecommerce.models.app.common.AppProtection
import kotlinx.coroutines.CoroutineScope

// Recreates the quote for the given offer and vehicle, then broadcasts the new quote locally.
internal class QuoteFragmentRecreateQuoteClosure(
        private val fragment: QuoteFragment,
        private val offerId: String,
        private val vehicleId: String,
        private val protection: AppProtection
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // fold runs exactly one branch, so a failed fetch never touches fragment.quote or the
        // view.
        fragment.quoteViewModel.fetchRecreatedQuote(offerId, vehicleId, protection).fold(
                onSuccess = { appQuote ->
                    fragment.quote = appQuote
                    fragment.hideLoading()
                    fragment.bindQuoteDetails()
                    fragment.context?.let {
                        // This is skipped when the fragment has no context; the quote is then
                        // still stored and bound, but no broadcast goes out.
                        val intent = Intent("recreate_quote_local_broadcast_intent").apply {
                            putExtra("quote_parameter", appQuote)
                        }
                        LocalBroadcastManager.getInstance(it).sendBroadcast(intent)
                    }
                },
                onFailure = {
                    println(it.toString())
                    fragment.handleLoadError(it)
                }
        )
    }
}
