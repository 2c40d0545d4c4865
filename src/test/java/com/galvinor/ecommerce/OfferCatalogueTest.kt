package com.galvinor.ecommerce

import com.galvinor.ecommerce.core.models.searchquery.SortTypeAppModel
import com.galvinor.ecommerce.core.ws.exceptions.NetworkException
import com.galvinor.ecommerce.models.ws.offer.ws.toAppOffer
import com.galvinor.ecommerce.models.ws.offer.ws.toAppVehicleEquipments
import com.galvinor.ecommerce.repositories.offer.OfferNetworkRepository
import com.galvinor.ecommerce.sales.search.resultlist.SearchTab
import com.galvinor.ecommerce.usecases.base.NoParams
import com.galvinor.ecommerce.usecases.offer.GetAutoSuggestionsUseCase
import com.galvinor.ecommerce.usecases.offer.GetOfferCountUseCase
import com.galvinor.ecommerce.usecases.offer.GetOffersUseCase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import unnamed.SearchQuery

class OfferCatalogueTest : ShopTest() {
    private fun search(query: SearchQuery) =
        runBlocking { koin.get<GetOffersUseCase>().execute(GetOffersUseCase.Params(query)).getOrThrow() }

    @Test
    fun offersAreFoundByTheirFiltersInTheOrderAsked() {
        val automatic = search(
            SearchQuery(makes = listOf("Peugeot", "Renault"), gearboxes = listOf("Automatique"), sort = SortTypeAppModel.PRICE_DESCENDING)
        )
        assertEquals(3, automatic.count)
        assertEquals(listOf("o-1004", "o-1006", "o-1002"), automatic.offers.map { it.id })

        val red = search(SearchQuery(colors = listOf("Rouge"))).offers.single()
        assertEquals("v-1002-2" to 2, red.selectedVehicle.id to red.colors.size)

        val monthly = search(SearchQuery(tab = SearchTab.MONTHLY, sort = SortTypeAppModel.MONTHLY_PAYMENT_ASCENDING))
        assertEquals(listOf("o-1001", "o-1005", "o-1002", "o-1006", "o-1004"), monthly.offers.map { it.id })
        val promotions = search(SearchQuery(tab = SearchTab.PROMOTION, sort = SortTypeAppModel.DISCOUNT))
        assertEquals(listOf("o-1002", "o-1004", "o-1001", "o-1006"), promotions.offers.map { it.id })
    }

    @Test
    fun aTypedTermGetsSuggestionsAndTheHomeGetsTheCount() = runBlocking {
        val suggestions = koin.get<GetAutoSuggestionsUseCase>().execute(GetAutoSuggestionsUseCase.Params("PEUG")).getOrThrow()
        assertEquals(listOf("Peugeot", "Peugeot 208", "Peugeot 3008"), suggestions.map { it.text })
        assertEquals(6, koin.get<GetOfferCountUseCase>().execute(NoParams).getOrThrow().count)
    }

    @Test
    fun anOfferIsReadByItsIdAndAnUnknownOneIsNotFound() = runBlocking {
        val golf = koin.get<OfferNetworkRepository>().getOffer("o-1003")
        assertEquals("Golf", golf.toAppOffer().selectedVehicle.model)
        assertEquals(0, golf.vehicles!!.first().toAppVehicleEquipments().categories.size)

        val unknown = runCatching { koin.get<OfferNetworkRepository>().getOffer("o-9999") }.exceptionOrNull()
        assertEquals(404, (unknown as NetworkException).code)
    }
}
