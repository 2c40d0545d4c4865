/*
 * Fetches quotes over HTTP, splits them into visible and hidden lists on the view model using ids
 * kept in preferences, and refreshes the quotes menu count.
 */
package com.galvinor.ecommerce.views.account.fragments

import com.galvinor.ecommerce.models.app.quote.AppQuote
import com.galvinor.ecommerce.viewmodels.account.models.Menu
import com.galvinor.ecommerce.viewmodels.account.models.Strategy

internal suspend fun AccountFragment.getQuotes() {
    viewModel.fetchQuotes(Strategy.HTTP)
        .onSuccess { value: List<AppQuote> ->
            val quotes: MutableList<AppQuote> = mutableListOf()
            val hiddenQuoteList: MutableList<AppQuote> = mutableListOf()

            // Ids stored in the preferences select the quotes of the second list
            val token = this.viewModel.quotesPreferences.id
            // A missing set becomes an empty list, so every fetched quote lands in the visible
            // list.
            val ids = this.viewModel.quotesPreferences.sharedPreferences.getStringSet(token, setOf())?.toList().orEmpty()

            for (quote in value) {
                if (ids.contains(quote.id)) {
                    hiddenQuoteList.add(quote)
                    continue
                }
                quotes.add(quote)
            }

            // Clearing and refilling replaces the view model lists' contents in place.
            this.viewModel.quotes.clear()
            this.viewModel.quotes.addAll(quotes)

            this.viewModel.hiddenQuotes.clear()
            this.viewModel.hiddenQuotes.addAll(hiddenQuoteList)

            // The count is the visible list size only; for example, 5 fetched quotes with 2
            // matching ids give 3.
            this@getQuotes.updateMenuItem(Menu.QUOTES, this@getQuotes.viewModel.quotes.size, false)
        }.onFailure {
            // On failure the count drops to 0 and the view model lists are left as they were.
            this@getQuotes.updateMenuItem(Menu.QUOTES, 0, false)
        }
}
