/*
 * Forwards a search term to the auto-suggestion use case and returns its Result unchanged, leaving
 * the coroutine and failure handling to the caller.
 */
package com.galvinor.ecommerce.viewmodels.offer

import androidx.lifecycle.ViewModel
import com.galvinor.ecommerce.usecases.offer.GetAutoSuggestionsUseCase
import unnamed.AutoSuggestion

class SemanticFieldViewModel(
    private val getAutoSuggestionsUseCase: GetAutoSuggestionsUseCase,
) : ViewModel() {
    suspend fun getAutoSuggestions(term: String): Result<List<AutoSuggestion>> = getAutoSuggestionsUseCase.execute(
        GetAutoSuggestionsUseCase.Params(term)
    )
}
