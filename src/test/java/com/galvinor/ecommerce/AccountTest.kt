/*
 * Drives the account screens of MainActivity in Robolectric against the test shop server. signIn
 * registers a customer through the network repository and stores the token and customer on the
 * device. seedLists then gives that customer one favourite, quote, search alert and vehicle alert.
 * Each test opens the account menu and walks its rows, dialogs, list screens and swipes. The app's
 * work finishes only as the main looper's clock runs, so the helpers poll with runUntil for the
 * fragment stack, toasts, dialogs and started intents instead of asserting at once. Stopping the
 * server comes after the success checks, so the later steps test error dialogs or the device
 * copies.
 */
package com.galvinor.ecommerce

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.galvinor.ecommerce.models.ws.customer.WSCustomer
import com.galvinor.ecommerce.models.ws.customer.toAppCustomer
import com.galvinor.ecommerce.models.ws.offer.ws.WSSearchQuery
import com.galvinor.ecommerce.models.ws.quote.WSQuoteRequest
import com.galvinor.ecommerce.models.ws.searchalert.WSCreateSearchAlert
import com.galvinor.ecommerce.repositories.customer.CustomerNetworkRepository
import com.galvinor.ecommerce.repositories.offer.OfferNetworkRepository
import com.galvinor.ecommerce.views.account.fragments.AboutFragment
import com.galvinor.ecommerce.views.account.fragments.AccountFragment
import com.galvinor.ecommerce.views.account.fragments.EditProfileFragment
import com.galvinor.ecommerce.views.account.fragments.GeneralTermsFragment
import com.galvinor.ecommerce.views.account.fragments.LegalInformationFragment
import com.galvinor.ecommerce.views.account.fragments.LegalNoticeFragment
import com.galvinor.ecommerce.views.account.fragments.RemoveAccountFragment
import com.galvinor.ecommerce.views.account.fragments.listitem.BaseListItemFragment
import com.galvinor.ecommerce.views.account.fragments.listitem.FavoriteListItemFragment
import com.galvinor.ecommerce.views.account.fragments.listitem.HiddenQuoteListItemFragment
import com.galvinor.ecommerce.views.account.fragments.listitem.QuoteListItemFragment
import com.galvinor.ecommerce.views.account.fragments.listitem.SearchAlertListItemFragment
import com.galvinor.ecommerce.views.account.fragments.listitem.VehicleAlertListItemFragment
import com.galvinor.ecommerce.views.account.widgets.AccountRowWidget
import com.galvinor.ecommerce.views.common.fragments.PdfFragment
import com.galvinor.ecommerce.views.home.activities.MainActivity
import com.galvinor.ecommerce.views.home.fragments.HomeFragment
import com.galvinor.ecommerce.views.offer.fragments.quote.QuoteFragment
import com.galvinor.ecommerce.views.rating.fragments.RatingFormFragment
import com.galvinor.ecommerce.usecases.favorite.GetFavoritesUseCase
import com.galvinor.ecommerce.usecases.quote.GetQuotesUseCase
import com.galvinor.ecommerce.usecases.searchalert.GetSearchAlertsUseCase
import com.galvinor.ecommerce.usecases.vehiclealert.GetVehicleAlertsUseCase
import com.galvinor.ecommerce.viewmodels.account.models.Strategy
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.CustomerDataRepository
import unnamed.CustomerPreferences
import unnamed.SearchAlertDataRepository
import unnamed.SearchAlertNetworkRepository
import unnamed.SearchFilter
import unnamed.getSessionToken

/**
 * rows() counts only the RecyclerView's attached children, and a list lays out only the rows that
 * fit. The tall screen lets all eight signed-in rows be attached at once.
 */
@Config(qualifiers = "w400dp-h2000dp")
class AccountTest : ShopTest() {
    /**
     * A getter rather than a stored value, so each access reads the Application Robolectric made
     * for the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Set only by openAccount; rows, shown, click, started and the other helpers read it, so
     * openAccount has to run before them.
     */
    private lateinit var main: MainActivity
    /**
     * Empty until signIn runs; seedLists and the assertions use it as the key into the server's
     * per-customer maps.
     */
    private var customerId = ""

    /** Keeps a customer and their session as logging in does. */
    private fun signIn() = runBlocking {
        // The registration response carries both the session token and the customer, and both are
        // needed below.
        val session = koin.get<CustomerNetworkRepository>().register(
            WSCustomer(
                email = "jane@example.com", civility = "Mme", firstName = "Jane", lastName = "Doe",
                phoneNumber = "0612345678", zipCode = "75001", password = "Secret123!"
            )
        )
        // getSessionToken reads this same preference, so the app sees the customer as signed in
        // from here on.
        koin.get<CustomerPreferences>().saveSessionToken(session.token)
        // The customer stored on the device is what the menu header and the profile form read
        // back.
        koin.get<CustomerDataRepository>().saveCustomer(session.customer!!.toAppCustomer())
        // Kept so seedLists and the assertions can index the server's per-customer maps.
        customerId = session.customer!!.id!!
    }

    /**
     * Seeds one item in each of the four lists, so four menu titles end in "(1)". The quote is
     * created with the stored token, so signIn must run first.
     */
    private fun seedLists() = runBlocking {
        server.favorites.favorites[customerId] = mutableSetOf("o-1001")
        // Goes through the network repository with the stored token, so the server records the
        // quote for this customer.
        koin.get<OfferNetworkRepository>().createQuote(app.getSessionToken(), WSQuoteRequest("o-1003", "v-1003-1", "NO_PROTECTION"))
        // The alert query holds one make and one facet; the search-alert test later checks that
        // both come back in the SearchFilter.
        koin.get<SearchAlertNetworkRepository>().createSearchAlert(
            WSCreateSearchAlert(null, "jane@example.com", "Jane", "Mes Peugeot", WSSearchQuery(makes = listOf("Peugeot"), facets = mapOf("Puissance fiscale" to listOf("5 CV"))))
        )
        // This vehicle alert comes first in the list;
        // aVehicleAlertListFillsOpensItsOfferAndIsDeleted relies on that order.
        server.account.addVehicleAlert(customerId, "o-1006")
    }

    /**
     * Builds a fresh MainActivity on each call, replacing main, then waits until the account
     * fragment is on top with its view.
     */
    private fun openAccount(): AccountFragment {
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.requireViewById<View>(R.id.account_menu_button).performClick()
        return top()
    }

    private inline fun <reified F : Fragment> top(): F {
        // Waits for the view as well as the fragment, because callers reach into viewBinding and
        // requireViewById right away.
        runUntil { main.supportFragmentManager.fragments.lastOrNull() is F && main.supportFragmentManager.fragments.last().view != null }
        return main.supportFragmentManager.fragments.last() as F
    }

    /**
     * popBackStack only schedules the pop; callers follow it with top<…>() so the next step waits
     * for the screen beneath.
     */
    private fun back() = main.supportFragmentManager.popBackStack()
    /**
     * Casts every attached child, so it expects the menu list to hold AccountRowWidget rows only.
     */
    private fun rows() = main.requireViewById<RecyclerView>(R.id.menu_recycler_view).let { list ->
        (0 until list.childCount).map { list.getChildAt(it) as AccountRowWidget }
    }
    private fun AccountRowWidget.title() = viewBinding.titleTextView.text.toString()
    /**
     * Matches by prefix because signed-in titles may carry a count. For example "<title> (1)"
     * starts with "<title>", so the row is found whatever the count.
     */
    private fun openRow(title: Int) = rows().first { it.title().startsWith(app.getString(title)) }.performClick()
    /**
     * False both when the id is absent and when the view or an ancestor is not visible.
     */
    private fun shown(id: Int) = main.findViewById<View>(id)?.isShown == true
    private fun click(id: Int) = main.requireViewById<View>(id).performClick()
    /**
     * Compares only the latest toast, so it passes as soon as the newest toast carries this text.
     */
    private fun toastShown(id: Int) = runUntil { ShadowToast.getTextOfLatestToast() == app.getString(id) }
    private fun dialog(): AlertDialog {
        // Waits for an AlertDialog that is showing, since the dialog opens only after the click's
        // work has run.
        runUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }
    private fun AlertDialog.text(id: Int) = findViewById<TextView>(id)?.text?.toString()
    /**
     * Accepts the text as either message or title, since some dialogs set only one of them.
     */
    private fun dialogShows(id: Int) = runUntil { dialog().let { it.text(android.R.id.message) == app.getString(id) || it.text(androidx.appcompat.R.id.alertTitle) == app.getString(id) } }
    private fun started(): Intent {
        // Peeks first so the wait does not use up the intent. nextStartedActivity then removes it,
        // so the next call sees the following intent.
        runUntil { shadowOf(main).peekNextStartedActivity() != null }
        return shadowOf(main).nextStartedActivity
    }

    private fun BaseListItemFragment<*>.row() = viewBinding.itemsRecyclerView.let { list ->
        runUntil { list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!
    }
    /**
     * Calls the fragment's swipe callback directly, with no touch gesture. The direction picks the
     * action: RIGHT turns a search alert off, LEFT deletes or hides.
     */
    private fun BaseListItemFragment<*>.swipe(direction: Int) = createSwipeCallback()!!.onSwiped(row(), direction)

    @Test
    fun theMainScreenOpensTheAccountMenuWhichFollowsTheCustomerAndCountsTheirLists() {
        openAccount()
        // Signed out, the menu shows five rows in this order.
        runUntil { rows().size == 5 }
        assertEquals(
            listOf(R.string.account_connected_menu_research, R.string.account_connected_menu_appointments, R.string.account_connected_menu_rating_form,
                R.string.account_connected_menu_legal_information, R.string.account_connected_menu_remove_account).map { app.getString(it) },
            rows().map { it.title() }
        )
        // Signed out, the layout asking the customer to log in is shown and the logout button is
        // not.
        assertTrue(shown(R.id.not_connected_layout) && !shown(R.id.logout_button))

        click(R.id.login_button)
        val login = started()
        // The login button starts an activity in login mode. The test signs in directly and then
        // answers that activity as a successful login would.
        assertEquals("login_mode", login.getStringExtra("fragment_mode"))
        signIn()
        seedLists()
        // Delivering RESULT_OK makes the menu reload as signed in.
        shadowOf(main).receiveResult(login, Activity.RESULT_OK, Intent())
        // Eight rows once signed in, and the four seeded lists each show a count of one.
        runUntil { rows().size == 8 && rows().count { it.title().endsWith("(1)") } == 4 }
        assertEquals("Jane Doe", main.requireViewById<TextView>(R.id.name_text).text)

        openRow(R.string.account_connected_menu_orders)
        // This row first asks for confirmation; accepting opens a web page through a started
        // intent.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertEquals("https://www.shop.example/clients/", started().dataString)
        openRow(R.string.account_connected_menu_rating_form)
        // The rating form receives the flag that tells it it was opened from the account.
        assertTrue(top<RatingFormFragment>().requireArguments().getBoolean("is_from_account_extra"))
        back()
        mapOf(
            R.string.account_connected_menu_research to SearchAlertListItemFragment::class, R.string.account_connected_menu_alert to VehicleAlertListItemFragment::class,
            R.string.account_connected_menu_favourites to FavoriteListItemFragment::class, R.string.account_connected_menu_quotes to QuoteListItemFragment::class,
            R.string.account_connected_menu_legal_information to LegalInformationFragment::class
        ).forEach { (title, screen) ->
            openRow(title)
            // Uses isInstance on the KClass here, because top's reified type cannot come from the
            // map.
            runUntil { screen.isInstance(main.supportFragmentManager.fragments.last()) }
            back()
            // Waits for the account fragment to return, since the next openRow reads its menu
            // list.
            top<AccountFragment>()
        }

        click(R.id.logout_button)
        toastShown(R.string.customer_disconnect_successfully)
        // Logging out clears the stored session token and returns to the home screen.
        assertNull(app.getSessionToken())
        top<HomeFragment>()
    }

    @Test
    fun theProfileIsEditedOnlyWhenValidAndTheAccountRemovalIsAsked() {
        // Signs in before the account opens, so the menu comes up in its signed-in form.
        signIn()
        openAccount()
        click(R.id.account_button)
        val profile = top<EditProfileFragment>().viewBinding
        runUntil { profile.firstNameEditText.text.toString() == "Jane" }
        // The profile form is filled from the stored customer; the "Mme" civility given at
        // registration checks the female radio button.
        assertTrue(profile.femaleRadioButton.isChecked)
        profile.zipCodeEditText.setText("ABC")
        profile.lastNameEditText.setText("Martin")
        click(R.id.validate_button)
        assertEquals(app.getString(R.string.edit_profile_fragment_invalid_zip_code), profile.zipCodeEditText.error)
        // An invalid zip code sets an error on its field, and the loader stays hidden, so no
        // update starts.
        assertFalse(shown(R.id.loaderFrame))

        profile.zipCodeEditText.setText("69001")
        click(R.id.validate_button)
        dialogShows(R.string.edit_profile_fragment_update_success)
        // Reads the customer back from the server, to check the new last name was saved there and
        // not only on screen.
        assertEquals("Martin", runBlocking { koin.get<CustomerNetworkRepository>().getCustomer(app.getSessionToken()!!) }.lastName)
        runUntil { main.requireViewById<TextView>(R.id.name_text).text == "Jane Martin" }
        // Waits for the loader to go, so the next click is not made while the update is still
        // running.
        runUntil { main.requireViewById<View>(R.id.loaderFrameWidget).requireViewById<View>(R.id.loader).visibility == View.GONE }

        click(R.id.remove_account_button)
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The server records each removal request by email, in order.
        runUntil { server.account.removalRequests == listOf("jane@example.com") }
        dialogShows(R.string.edit_profile_fragment_remove_account_validation_dialog_title)

        // With the server stopped, the same removal request fails and an error dialog appears
        // instead.
        server.stop()
        click(R.id.remove_account_button)
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        dialogShows(R.string.remove_account_fragment_error)
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The error dialog's button offers an e-mail intent as the other way to ask for removal.
        assertEquals("mailto:dpo@shop.example", started().dataString)
    }

    @Test
    fun aCustomerNotSignedInAsksTheRemovalOfTheirAccountByEmail() {
        // Not signed in, account removal goes through a form asking for an email.
        openAccount()
        runUntil { rows().size == 5 }
        openRow(R.string.account_connected_menu_remove_account)
        val form = top<RemoveAccountFragment>().viewBinding
        form.formEmailEditText.setText("jane@example")
        // An address with no domain suffix keeps the validate button disabled.
        assertFalse(form.formValidateButton.isEnabled)
        form.formEmailEditText.setText("jane@example.com")
        form.formValidateButton.performClick()
        runUntil { form.removeAccountConfirmationLayout.isShown }
        assertEquals(listOf("jane@example.com"), server.account.removalRequests)
    }

    @Test
    fun theLegalInformationShowsTheNoticeTheAboutTheTermsAndTheTrackingPreferences() {
        openAccount()
        runUntil { rows().size == 5 }
        openRow(R.string.account_connected_menu_legal_information)
        top<LegalInformationFragment>()
        click(R.id.legal_notice_widget)
        val notice = top<LegalNoticeFragment>().viewBinding
        // The notice is rendered from markdown whose first line is a level-one heading.
        assertTrue(notice.markdownView.text.startsWith("# Mentions légales"))
        notice.toolbar.viewBinding.backButton.performClick()
        top<LegalInformationFragment>()
        click(R.id.about_widget)
        // The about screen shows the version name and code taken from BuildConfig.
        assertEquals("Version ${BuildConfig.VERSION_NAME} (${BuildConfig.VERSION_CODE})", top<AboutFragment>().viewBinding.appVersionTextView.text)
        back()
        top<LegalInformationFragment>()
        click(R.id.update_tracking_widget)
        // The tracking row opens a dialog, and the general-terms row is clicked right after it.
        dialogShows(R.string.tracking_preferences_title)
        click(R.id.general_terms_widget)
        top<GeneralTermsFragment>()
        click(R.id.cetelem_terms_widget)
        // One terms row opens a web page through a started intent.
        assertEquals("https://www.shop.example/cgv/cetelem", started().dataString)
        click(R.id.zero_km_terms_widget)
        val pdf = top<PdfFragment>().requireArguments()
        assertEquals(R.string.legal_information_fragment_title, pdf.getInt("pdf_title_parameter"))
        // Another terms row opens a PdfFragment; the file named in its arguments begins with the
        // "%PDF" header of the PDF format.
        assertTrue(java.io.File(pdf.getString("pdf_file_parameter")!!).readText().startsWith("%PDF"))
    }

    /**
     * Runs seed after the standard seeding and before the account opens, so the menu counts
     * include anything it adds.
     */
    private fun openList(title: Int, seed: () -> Unit = {}): BaseListItemFragment<*> {
        signIn()
        seedLists()
        seed()
        openAccount()
        // A count of two is also allowed, because seed may add a second vehicle alert.
        runUntil { rows().count { it.title().endsWith("(1)") || it.title().endsWith("(2)") } == 4 }
        openRow(title)
        return top()
    }

    @Test
    fun aFavouriteOpensItsOfferAndIsDeletedBySwipingBackWhenTheShopRefuses() {
        val favorites = openList(R.string.account_connected_menu_favourites)
        favorites.row().itemView.performClick()
        // Clicking a favourite starts the offer screen with that offer's id.
        assertEquals("o-1001", started().getStringExtra("offer_id_extra"))

        val token = app.getSessionToken()
        // A token the server does not accept makes the delete fail, so the swiped item must come
        // back.
        koin.get<CustomerPreferences>().saveSessionToken("expired")
        favorites.swipe(ItemTouchHelper.LEFT)
        toastShown(R.string.error_ws)
        // After the refused delete the item is back in the adapter.
        assertEquals(1, favorites.adapter.itemCount)
        koin.get<CustomerPreferences>().saveSessionToken(token)
        favorites.swipe(ItemTouchHelper.LEFT)
        toastShown(R.string.account_favorite_delete)
        assertTrue(server.favorites.favorites[customerId]!!.isEmpty())
        // With the real token the server's set empties and the item leaves the adapter.
        assertEquals(0, favorites.adapter.itemCount)
        back()
        top<AccountFragment>()
        // Once the list is empty the row title has no count and equals the bare string.
        runUntil { rows().any { it.title() == app.getString(R.string.account_connected_menu_favourites) } }
    }

    @Test
    fun aQuoteOpensIsHiddenThenShownAgain() {
        val quotes = openList(R.string.account_connected_menu_quotes)
        quotes.row().itemView.performClick()
        top<QuoteFragment>()
        back()
        top<QuoteListItemFragment>()
        quotes.swipe(ItemTouchHelper.LEFT)
        toastShown(R.string.account_quote_hidden)
        // Hiding a quote removes it from the visible list.
        assertEquals(0, quotes.adapter.itemCount)
        // The header opens the hidden-quotes list, where a swipe shows the quote again.
        quotes.viewBinding.header.container.performClick()
        val hidden = top<HiddenQuoteListItemFragment>()
        hidden.swipe(ItemTouchHelper.LEFT)
        toastShown(R.string.account_quote_unhidden)
        assertEquals(1, quotes.adapter.itemCount)
        // Once unhidden, the quote is back in the visible list and the view model's hidden set is
        // empty.
        assertTrue(quotes.accountViewModel.hiddenQuotes.isEmpty())
    }

    @Test
    fun aSearchAlertOpensItsResultsIsTurnedOffThenDeleted() {
        val alerts = openList(R.string.account_connected_menu_research)
        alerts.row().itemView.performClick()
        // Opening an alert starts a search whose SearchFilter comes from the alert's query. The
        // make becomes the single brand, and the fiscal-power facet becomes powerCV.
        val filter = started().getParcelableExtra<SearchFilter>("extra_filter_query")!!
        assertEquals("Peugeot", filter.brands.single().label)
        assertEquals("5 CV", filter.powerCV!!.label)

        alerts.swipe(ItemTouchHelper.RIGHT)
        toastShown(R.string.account_search_alert_disable)
        // A RIGHT swipe only disables the alert; it stays on the server.
        assertEquals(false, server.searchAlerts.alerts["jane@example.com"]!!.single().enabled)
        alerts.swipe(ItemTouchHelper.LEFT)
        toastShown(R.string.account_search_alert_delete)
        // A LEFT swipe deletes the alert from the server.
        assertTrue(server.searchAlerts.alerts["jane@example.com"]!!.isEmpty())
    }

    @Test
    fun aVehicleAlertListFillsOpensItsOfferAndIsDeleted() {
        // Adds a second vehicle alert after the seeded one, so the list holds two.
        val alerts = openList(R.string.account_connected_menu_alert) { server.account.addVehicleAlert(customerId, "o-1001") }
        // The first row is the seeded alert, titled from its offer.
        assertEquals("Peugeot 3008", (alerts.row().itemView.requireViewById<TextView>(R.id.title_text_view)).text)
        alerts.row().itemView.performClick()
        assertEquals("o-1006", started().getStringExtra("offer_id_extra"))

        val token = app.getSessionToken()
        koin.get<CustomerPreferences>().saveSessionToken("expired")
        alerts.swipe(ItemTouchHelper.LEFT)
        toastShown(R.string.error_ws)
        // After a refused delete both alerts are still held, in their first order.
        assertEquals(listOf("o-1006", "o-1001"), alerts.accountViewModel.vehicleAlerts.map { it.offerId })
        koin.get<CustomerPreferences>().saveSessionToken(token)
        alerts.swipe(ItemTouchHelper.LEFT)
        toastShown(R.string.account_vehicle_alert_delete)
        // Only the alert that was not swiped is left on the server.
        assertEquals(listOf("o-1001"), server.account.vehicleAlerts[customerId]!!.map { it["offerId"] })
    }

    @Test
    fun theListsComeFromTheShopSkipWhatCannotBeReadAndFallBackOnTheDevice() = runBlocking {
        signIn()
        seedLists()
        // Adds entries the app cannot read: a vehicle alert with no offer id and a search alert
        // holding only an id.
        server.account.vehicleAlerts[customerId]!! += mapOf("id" to "broken", "offerId" to null)
        server.searchAlerts.alerts["jane@example.com"]!! += shopserver.SearchAlertRoutes.Alert(id = "broken")
        // Asks each use case to fetch from the shop rather than the device.
        val http = Strategy.HTTP
        suspend fun lists() = listOf(
            koin.get<GetFavoritesUseCase>().execute(GetFavoritesUseCase.Parameters(http)),
            koin.get<GetQuotesUseCase>().execute(GetQuotesUseCase.Parameters(http)),
            koin.get<GetSearchAlertsUseCase>().execute(GetSearchAlertsUseCase.Parameters(http)),
            koin.get<GetVehicleAlertsUseCase>().execute(GetVehicleAlertsUseCase.Parameters(http))
        ).map { it.getOrThrow().size }
        // The unreadable entries are skipped, so each list still holds one item.
        assertEquals(listOf(1, 1, 1, 1), lists())
        // The ids of the skipped entries are recorded as Crashlytics custom keys.
        assertEquals("broken", FirebaseCrashlytics.getInstance().keys["search_alert_id"])
        assertEquals("broken", FirebaseCrashlytics.getInstance().keys["vehicle_alert_id"])

        val renamed = koin.get<SearchAlertDataRepository>().getAll().single().copy(name = "Mes recherches Peugeot")
        koin.get<SearchAlertDataRepository>().update(renamed)
        // A fetch from the shop returns the name saved on the device, so a local rename survives
        // the fetch.
        assertEquals(renamed.name, koin.get<GetSearchAlertsUseCase>().execute(GetSearchAlertsUseCase.Parameters(http)).getOrThrow().single().name)

        server.stop()
        // With the server stopped, the same four calls still return one item each, taken from the
        // device.
        assertEquals(listOf(1, 1, 1, 1), lists())
        koin.get<CustomerDataRepository>().deleteCustomer()
        // Once the stored customer is deleted, fetching the favourites fails.
        assertTrue(koin.get<GetFavoritesUseCase>().execute(GetFavoritesUseCase.Parameters(http)).isFailure)
    }
}
