/*
 * Suspend function object that asks the home fragment's view model for the offer count and, on
 * success, puts a formatted count label into the offer widget; failures are only printed.
 */
package com.galvinor.ecommerce.views.home.fragments

import com.galvinor.ecommerce.R
import kotlinx.coroutines.CoroutineScope

internal class HomeFragmentGetOfferCountClosure(
  private val fragment: HomeFragment
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    fragment.viewModel.fetchOfferCount().also { result ->
      result.onSuccess {
        // A successful result with a null count leaves the widget text as it was.
        if (it.count != null) {
          fragment.binding.offerWidget.setAvailableOffers(
            fragment.getString(R.string.home_offer_widget_available_vehicles_with_count).format(it.count)
          )
        }
      }
      result.onFailure {
        println(it)
      }
    }
  }
}
