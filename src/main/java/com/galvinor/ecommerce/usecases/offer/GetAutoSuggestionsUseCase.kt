/*
 * Turns a search term into suggestion texts fetched from the offer repository and wraps each text
 * in an AutoSuggestion.
 */
package com.galvinor.ecommerce.usecases.offer

import com.galvinor.ecommerce.repositories.offer.OfferNetworkRepository
import com.galvinor.ecommerce.usecases.base.BaseSuspendUseCase
import com.galvinor.ecommerce.usecases.base.UseCaseParameters
import unnamed.AutoSuggestion

class GetAutoSuggestionsUseCase(private val offerNetworkRepository: OfferNetworkRepository) :
    BaseSuspendUseCase<List<AutoSuggestion>, GetAutoSuggestionsUseCase.Params>() {

    /**
     * Entries whose text is null are dropped, so the list can be shorter than the response. The
     * order of the rest is kept.
     */
    override suspend fun run(params: Params) =
        offerNetworkRepository.getAutoSuggestions(params.term).mapNotNull { it.text?.let(::AutoSuggestion) }

    data class Params(val term: String) : UseCaseParameters
}
