/*
 * Tests offer search under Robolectric: the results list with its sort and tabs, favorites, the
 * filter screen, search alerts and the mapping from filters to queries. start builds an activity
 * from an intent retargeted to that class, results opens the list for a filter and waits for
 * items, and cards lays the list out at a fixed size so the cards are its children. signIn
 * registers a customer on the shop server, stores the token and customer through Koin and returns
 * the id the server keys favorites by. Tests then read the server's stored favorites and alerts to
 * check what the app sent.
 */
package com.galvinor.ecommerce

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galvinor.ecommerce.common.ViewUtils.EXTRA_FILTER_QUERY
import com.galvinor.ecommerce.models.ws.customer.WSCustomer
import com.galvinor.ecommerce.models.ws.customer.toAppCustomer
import com.galvinor.ecommerce.repositories.customer.CustomerNetworkRepository
import com.galvinor.ecommerce.sales.common.widget.OfferItemWidget
import com.galvinor.ecommerce.sales.search.searchengine.SearchEngineActivity
import com.galvinor.ecommerce.sales.search.searchengine.widget.button.ButtonFacetWidget
import com.galvinor.ecommerce.views.account.activities.AuthenticationActivity
import com.galvinor.ecommerce.views.offer.activities.OffersActivity
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.galvinor.ecommerce.usecases.offer.GetOffersUseCase
import com.galvinor.ecommerce.views.offer.fragments.createsearchalert.CreateSearchAlertFragment
import org.robolectric.shadows.ShadowToast
import unnamed.AvailabilityFacet
import unnamed.BrandFacet
import unnamed.CatalogFilterFragment
import unnamed.CustomerDataRepository
import unnamed.CustomerPreferences
import unnamed.EquipmentFacet
import unnamed.FacetsContainer
import unnamed.FundingOption
import unnamed.FundingRange
import unnamed.GearboxOption
import unnamed.MileageRange
import unnamed.ModelOption
import unnamed.OfferActivity
import unnamed.PowerCvOption
import unnamed.PowerDinOption
import unnamed.PriceRange
import unnamed.SearchDialog
import unnamed.SearchFilter
import unnamed.VehicleTypeOption
import unnamed.YearRange

class SearchTest : ShopTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * setClass retargets any given intent, so an intent captured from another activity can be
     * replayed on this activity.
     */
    private fun <A : Activity> start(activity: Class<A>, intent: Intent = Intent(app, activity)) =
        Robolectric.buildActivity(activity, intent.setClass(app, activity)).setup().get()

    /**
     * Passes the filter as an extra and waits until the adapter holds at least one item.
     */
    private fun results(filter: SearchFilter = SearchFilter()) =
        start(OffersActivity::class.java, Intent().putExtra(EXTRA_FILTER_QUERY, filter)).apply { runUntil { adapter.items.isNotEmpty() } }

    /** The cards shown, laid out as on a tall screen. */
    private fun OffersActivity.cards(): List<OfferItemWidget> {
        val list = requireViewById<RecyclerView>(R.id.offersRecyclerView)
        // Measured 1080 wide and 40000 tall, so every card of these small result sets is laid out
        // as a child, not only those a phone screen would hold.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 40000)
        // Each child is cast to OfferItemWidget, so every item view of the list must be a card.
        return (0 until list.childCount).map { list.getChildAt(it) as OfferItemWidget }
    }

    private val OfferItemWidget.title get() = viewBinding.header.title.text.toString()
    private fun OffersActivity.titles() = cards().map { it.title }
    private fun Activity.click(id: Int) = requireViewById<View>(id).performClick()

    /**
     * Waits for registration, saves the token and the customer, and returns the customer id. The
     * !! calls throw if the server returns no customer or id.
     */
    private fun signIn() = runBlocking {
        val session = koin.get<CustomerNetworkRepository>()
            .register(WSCustomer(email = "jane@example.com", civility = "Mme", firstName = "Jane", password = "Secret123!"))
        koin.get<CustomerPreferences>().saveSessionToken(session.token)
        koin.get<CustomerDataRepository>().saveCustomer(session.customer!!.toAppCustomer())
        session.customer!!.id!!
    }

    @Test
    fun theResultsShowTheSearchInTabsAndTheSortChosenReordersThem() {
        // With no filter all six offers show. The first card has a current price, a crossed-out
        // price and a visible 360 badge.
        val activity = results()
        assertEquals("6 véhicules", activity.requireViewById<TextView>(R.id.toolbarTitle).text)
        val card = activity.cards().first()
        assertEquals("Peugeot 208", card.title)
        assertEquals("15 280 €", card.viewBinding.header.priceFlip.prices.priceText.text.toString())
        assertEquals("16 080 €", card.viewBinding.header.priceFlip.prices.cutPriceText.text.toString())
        assertEquals(View.VISIBLE, card.viewBinding.badge360.visibility)

        // The center button opens the sort list. Item 1 moves the card that was first to the end,
        // and the list closes afterwards.
        activity.click(R.id.mButtonCenter)
        runUntil { activity.findViewById<ListView>(R.id.mSortlist) != null }
        activity.requireViewById<ListView>(R.id.mSortlist).run { performItemClick(this, 1, 1) }
        runUntil { activity.titles().run { first() == "Renault Megane E-Tech" && last() == "Peugeot 208" } }
        assertEquals(null, activity.findViewById<View>(R.id.mSortlist))

        // Tab 2 shows 4 offers. Tab 1 shows 5, with every card turned to its financing face.
        activity.requireViewById<TabLayout>(R.id.tabs).getTabAt(2)!!.select()
        runUntil { activity.adapter.itemCount == 4 }
        activity.requireViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.select()
        runUntil { activity.adapter.itemCount == 5 && activity.cards().all { it.viewBinding.header.priceFlip.backFace.visibility == View.VISIBLE } }
        assertEquals("299 € / mois", activity.cards().last().viewBinding.header.priceFlip.financing.loaPriceText.text)
    }

    @Test
    fun aCardsHeartKeepsTheOfferForASignedInCustomerAndAnOpenedOfferIsSeen() {
        // The query matches one offer, o-1003. Before sign-in its heart starts the authentication
        // screen.
        var activity = results(SearchFilter().apply { query = "golf" })
        activity.cards().single().viewBinding.favoriteButton.performClick()
        runUntil { shadowOf(activity).nextStartedActivity?.component?.className == AuthenticationActivity::class.java.name }

        val customerId = signIn()
        activity = results(SearchFilter().apply { query = "golf" })
        activity.cards().single().viewBinding.favoriteButton.performClick()
        // The server keeps favorites per customer id: the first click adds o-1003 and the second
        // removes it, with the heart's state following.
        runUntil { server.favorites.favorites[customerId] == setOf("o-1003") && activity.cards().single().viewBinding.favoriteButton.isChecked }
        activity.cards().single().viewBinding.favoriteButton.performClick()
        runUntil { server.favorites.favorites[customerId].isNullOrEmpty() && !activity.cards().single().viewBinding.favoriteButton.isChecked }

        // Opening a card marks it as seen and starts the offer screen with o-1003.
        activity.cards().single().performClick()
        runUntil { activity.cards().any { it.viewBinding.alreadySeenBadge.root.visibility == View.VISIBLE } }
        assertEquals("o-1003", shadowOf(activity).nextStartedActivity.getStringExtra(OfferActivity.OFFER_ID_EXTRA))
    }

    @Test
    fun theFiltersOpenFromTheResultsAndTheFiltersChosenReloadThem() {
        val offers = results()
        offers.click(R.id.mButtonLeft)
        // The filter screen is built from the intent that the results activity tried to start.
        val intent = shadowOf(offers).nextStartedActivity
        val filters = start(SearchEngineActivity::class.java, intent)
        val fragment = filters.supportFragmentManager.findFragmentByTag("CATALOG_FILTER") as CatalogFilterFragment
        val facets = filters.requireViewById<FacetsContainer>(R.id.facetsContainer).binding
        // Four brands listed means the facets have loaded.
        runUntil { facets.brandWidget.content.size == 4 }
        // The automatic gearbox narrows the search to 4 vehicles, a count that shows on the apply
        // button.
        facets.gearboxWidget.content.single { it.title == "Automatique" }.performClick()
        runUntil { fragment.binding.applyButton.text == "Voir les 4 véhicules" }

        // Choosing a brand opens a model dialog. Picking its first model and applying narrows the
        // search to 2, and the brand stays selected.
        facets.brandWidget.content.single { it.title == "Renault" }.performClick()
        runUntil { filters.supportFragmentManager.findFragmentByTag("FACET_CAR_MODELS")?.isResumed == true }
        val dialog = filters.supportFragmentManager.findFragmentByTag("FACET_CAR_MODELS") as SearchDialog
        dialog.binding.modelsWidget.content.first().performClick()
        dialog.binding.applyButton.performClick()
        runUntil { fragment.binding.applyButton.text == "Voir les 2 véhicules" }
        assertTrue(facets.brandWidget.content.single { it.title == "Renault" }.isSelected)

        // Apply finishes with RESULT_OK. That result is handed back to the results activity, which
        // reloads with the two matching titles.
        fragment.binding.applyButton.performClick()
        val result = shadowOf(filters)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        shadowOf(offers).receiveResult(intent, Activity.RESULT_OK, result.resultIntent)
        runUntil { offers.titles() == listOf("Renault Clio", "Renault Megane E-Tech") }
    }

    /** Opens the alert form of the results. */
    private fun OffersActivity.alertForm(): CreateSearchAlertFragment {
        // The right button opens the alert form, and the wait ends once the form is resumed.
        click(R.id.mButtonRight)
        runUntil { supportFragmentManager.findFragmentByTag("CREATE_ALERT")?.isResumed == true }
        return supportFragmentManager.findFragmentByTag("CREATE_ALERT") as CreateSearchAlertFragment
    }

    private fun toastShown(id: Int) = runUntil { ShadowToast.getTextOfLatestToast() == app.getString(id) }

    @Test
    fun aSignedInCustomerCreatesAnAlertOfTheResultsOnce() {
        signIn()
        // The query plus an automatic gearbox. The form is expected to list both as filters and to
        // prefill the customer's email.
        val activity = results(SearchFilter().apply { query = "peugeot"; gearboxes = arrayListOf(GearboxOption().apply { label = "Automatique" }) })
        var form = activity.alertForm()
        runUntil { form.viewBinding.mEmailEditText.text.toString() == "jane@example.com" }
        assertEquals(listOf("Automatique", "peugeot"), form.viewBinding.mFilters.content.map { it.title })
        form.viewBinding.mNameEditText.setText("Mon SUV")
        form.viewBinding.mSaveButton.performClick()
        toastShown(R.string.create_alert_search_success)
        // The server stores alerts by email. There must be exactly one, with the name and search
        // text entered.
        val alert = server.searchAlerts.alerts.getValue("jane@example.com").single()
        assertEquals("Mon SUV" to "peugeot", alert.alertName to alert.search!!["searchText"].asString)
        runUntil { activity.supportFragmentManager.findFragmentByTag("CREATE_ALERT") == null }

        // Saving the same search again is refused as already created, and the server still holds
        // one alert.
        form = activity.alertForm()
        runUntil { form.viewBinding.mSaveButton.isEnabled }
        form.viewBinding.mSaveButton.performClick()
        toastShown(R.string.create_alert_already_created)
        assertEquals(1, server.searchAlerts.alerts.getValue("jane@example.com").size)
    }

    @Test
    fun theAlertFormWantsACustomerAndAWellFormedEmailAndReportsFailures() {
        val anonymous = results().alertForm()
        // Without a customer the save button stays disabled.
        runUntil { !anonymous.viewBinding.mSaveButton.isEnabled }

        signIn()
        val form = results().alertForm()
        runUntil { form.viewBinding.mSaveButton.isEnabled }
        // An email without a domain suffix is refused with a field error, and no alert reaches the
        // server.
        form.viewBinding.mEmailEditText.setText("jane@example")
        form.viewBinding.mSaveButton.performClick()
        runUntil { form.viewBinding.mEmailEditText.error == app.getString(R.string.create_alert_email_error) }
        assertTrue(server.searchAlerts.alerts.isEmpty())

        form.viewBinding.mEmailEditText.setText("jane@example.com")
        // A rejected token yields the web-service error. With the server stopped the network error
        // shows instead, and no alert is stored either way.
        koin.get<CustomerPreferences>().saveSessionToken("expired")
        form.viewBinding.mSaveButton.performClick()
        toastShown(R.string.error_ws)
        server.stop()
        form.viewBinding.mSaveButton.performClick()
        toastShown(R.string.error_please_check_your_network)
        assertTrue(server.searchAlerts.alerts.isEmpty())
    }

    private fun found(filter: SearchFilter.() -> Unit) = runBlocking {
        // Calls the search use case directly with the filter turned into a query, and returns the
        // offer ids in the order received. getOrThrow makes a failed search fail the test.
        koin.get<GetOffersUseCase>().execute(GetOffersUseCase.Params(SearchFilter().apply(filter).toSearchQuery())).getOrThrow().offers.map { it.id }
    }

    @Test
    fun eachFilterNarrowsTheSearchByTheValuesTheShopLabels() {
        // Each line sets one facet by the label the shop uses and expects exactly these ids, in
        // this order.
        assertEquals(listOf("o-1001"), found { brands = arrayListOf(BrandFacet("Peugeot", arrayListOf(ModelOption("208")))) })
        assertEquals(listOf("o-1004"), found { vehicleTypes = arrayListOf(VehicleTypeOption().apply { label = "0 km" }) })
        assertEquals(listOf("o-1002"), found { availabilities = arrayListOf(AvailabilityFacet().apply { label = "En arrivage" }) })
        assertEquals(listOf("o-1006"), found { equipments = arrayListOf(EquipmentFacet().apply { label = "Toit ouvrant" }) })
        assertEquals(listOf("o-1004"), found { powerCV = PowerCvOption().apply { label = "3 CV" } })
        assertEquals(listOf("o-1005"), found { powerDIN = PowerDinOption().apply { label = "116 ch" } })
        // Funding duration, monthly range, price, mileage and year each filter by value. For
        // example, a price of 15000 to 20000 finds o-1003 and o-1005.
        assertEquals(listOf("o-1002", "o-1006"), found { funding.options = arrayListOf(FundingOption().apply { label = "60 mois" }) })
        assertEquals(listOf("o-1001"), found { funding.range = FundingRange(0.0, 300.0) })
        assertEquals(listOf("o-1003", "o-1005"), found { price = PriceRange(15000, 20000) })
        assertEquals(listOf("o-1001", "o-1005", "o-1006"), found { mileage = MileageRange(20000, 50000) })
        assertEquals(listOf("o-1001", "o-1006"), found { year = YearRange(2021, 2022) })
    }
}
