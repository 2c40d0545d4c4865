/*
 * Exercises the main screen as the launcher reaches it through the splash. It covers the
 * remote-config message card, the offer count, the navigation intents, the suggestion search field
 * with its history, the valuation card at each step, and valuation removal. Nothing is really
 * launched: the tests read each intent the screen would start from
 * shadowOf(...).nextStartedActivity, which consumes it, so successive calls return successive
 * intents. Valuation state is seeded through ValuationDataRepository, and the home is made to
 * reload it by pausing and resuming. Some tests stop the server to check the offline fallbacks.
 */
package com.galvinor.ecommerce

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.galvinor.ecommerce.common.ViewUtils.EXTRA_FILTER_QUERY
import com.galvinor.ecommerce.core.models.remoteconfig.ActionRemoteConfigAppModel
import com.galvinor.ecommerce.core.models.remoteconfig.ActionTypeRemoteConfigAppModel
import com.galvinor.ecommerce.core.models.remoteconfig.HomeMessageRemoteConfigAppModel
import com.galvinor.ecommerce.core.ws.exceptions.NetworkException
import com.galvinor.ecommerce.models.app.appointment.AppAppointment
import com.galvinor.ecommerce.models.app.valuation.AppValuation
import com.galvinor.ecommerce.models.app.valuation.AppValuation.Step
import com.galvinor.ecommerce.repositories.remoteconfig.RemoteConfigRepository
import com.galvinor.ecommerce.repositories.valuation.ValuationDataRepository
import com.galvinor.ecommerce.repositories.valuation.ValuationNetworkRepository
import com.galvinor.ecommerce.views.appointment.activities.AppointmentActivity
import com.galvinor.ecommerce.views.home.activities.MainActivity
import com.galvinor.ecommerce.views.home.fragments.SemanticFieldFragment
import com.galvinor.ecommerce.views.offer.activities.OffersActivity
import com.galvinor.ecommerce.views.splash.activities.SplashActivity
import com.galvinor.ecommerce.views.valuation.activities.ValuationActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.AppointmentDataRepository
import unnamed.AutoSuggestAdapter
import unnamed.SearchFilter
import unnamed.SearchHistory
import java.util.Calendar
import java.util.Date

class HomeTest : ShopTest() {
    private val app get() = RuntimeEnvironment.getApplication()
    private val valuations get() = koin.get<ValuationDataRepository>()

    /** The main screen as the launcher opens it, through the splash. */
    private fun launch(): MainActivity {
        // The splash is built first, and the home is built from the very intent the splash
        // started, so any extras the splash adds are kept.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Peeking leaves the intent queued, so nextStartedActivity below still returns it.
        runUntil { shadowOf(splash).peekNextStartedActivity() != null }
        return Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
    }

    private fun MainActivity.text(id: Int) = requireViewById<TextView>(id).text.toString()
    /**
     * Unlike the authentication helpers, a missing id throws here instead of counting as hidden.
     */
    private fun MainActivity.shown(id: Int) = requireViewById<View>(id).isShown
    private fun MainActivity.click(id: Int) = requireViewById<View>(id).performClick()
    /**
     * Each call consumes one started intent, so calls must follow the order of the clicks.
     */
    private fun MainActivity.started() = shadowOf(this).nextStartedActivity

    @Test
    fun theLauncherOpensTheHomeWhoseCardsLeadToTheOffersTheValuationTheMessageAndTheCall() {
        val message = HomeMessageRemoteConfigAppModel(
            true, "Nos agences sont ouvertes", "Bonjour", "Lire", ActionRemoteConfigAppModel(ActionTypeRemoteConfigAppModel.URL, "https://example.com/news")
        )
        // The message is serialized as JSON under HOME_MESSAGE_KEY before launch, so the home
        // reads it as its remote-config default.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf(RemoteConfigRepository.HOME_MESSAGE_KEY to Gson().toJson(message)))
        val home = launch()
        // The vehicle count comes from the shop server, so waiting for it means the home's data
        // has loaded.
        runUntil { home.text(R.id.availableVehiclesTextView) == "6 véhicules disponibles" }
        assertEquals("Bonjour", home.text(R.id.titleTextView))
        home.click(R.id.actionTextView)
        // A URL action starts an intent whose data is the configured URL.
        assertEquals("https://example.com/news", home.started().dataString)

        home.click(R.id.showOffersTextView)
        val offers = home.started()
        assertEquals(OffersActivity::class.java.name, offers.component?.className)
        // The offers link passes a filter whose query is the empty string.
        assertEquals("", offers.getParcelableExtra<SearchFilter>(EXTRA_FILTER_QUERY)?.query)
        home.click(R.id.aaImageView)
        assertEquals(OffersActivity::class.java.name, home.started().component?.className)

        // With no saved valuation, the card shows its empty layout and start button.
        runUntil { home.shown(R.id.noValuationLayout) }
        home.click(R.id.startValuationButton)
        assertEquals(ValuationActivity::class.java.name, home.started().component?.className)

        home.click(R.id.callButton)
        // Action and data are compared as one pair.
        home.started().run { assertEquals(Intent.ACTION_DIAL to "tel:0123456789", action to dataString) }
    }

    private fun searchField(home: MainActivity): SemanticFieldFragment {
        home.click(R.id.searchTextView)
        // The fragment is added under its class's canonical name as tag, so it is found by that
        // name.
        val tag = SemanticFieldFragment::class.java.canonicalName
        // Waits until the fragment is resumed, so its binding and adapter are ready.
        runUntil { home.supportFragmentManager.findFragmentByTag(tag)?.isResumed == true }
        return home.supportFragmentManager.findFragmentByTag(tag) as SemanticFieldFragment
    }

    /**
     * The texts of the adapter's items, in display order.
     */
    private val SemanticFieldFragment.shownItems
        get() = (binding.suggestRecyclerView.adapter as AutoSuggestAdapter).items.map { it.text }

    /**
     * Sets the text, then waits until the shown list equals the expected one. A wrong list simply
     * never satisfies the condition.
     */
    private fun SemanticFieldFragment.type(text: String, expected: List<String>) {
        binding.autoSuggestSearchWidget.setText(text)
        runUntil { shownItems == expected }
    }

    @Test
    fun theSearchFieldOfTheHomeSuggestsAndOpensTheResultsOfTheChoiceWhichItRemembers() {
        val home = launch()
        val field = searchField(home)
        field.type("peu", listOf("Peugeot", "Peugeot 208", "Peugeot 3008"))
        // Waits until three rows are laid out before clicking the second, "Peugeot 208".
        runUntil { field.binding.suggestRecyclerView.childCount == 3 }
        field.binding.suggestRecyclerView.getChildAt(1).performClick()
        assertEquals("Peugeot 208", home.started().getParcelableExtra<SearchFilter>(EXTRA_FILTER_QUERY)?.query)

        field.binding.autoSuggestSearchWidget.setText("Clio")
        field.binding.validateButton.performClick()
        assertEquals("Clio", home.started().getParcelableExtra<SearchFilter>(EXTRA_FILTER_QUERY)?.query)
        // The keyboard action with the same text must also open the offers. The history then lists
        // Clio once, ahead of Peugeot 208, so a repeated search is not stored twice and the newest
        // comes first.
        field.binding.autoSuggestSearchWidget.onEditorAction(0)
        assertEquals(OffersActivity::class.java.name, home.started().component?.className)
        assertEquals(listOf("Clio", "Peugeot 208"), SearchHistory(app).getItems().map { it.text })
    }

    @Test
    fun theSearchFieldShowsTheHistoryWhenEmptyFiltersItUnderThreeLettersAndAsksTheShopFromThree() {
        // Added Clio then 208; both are shown newest first.
        SearchHistory(app).run { add("Renault Clio"); add("Peugeot 208") }
        val field = searchField(launch())
        assertEquals(listOf("Peugeot 208", "Renault Clio"), field.shownItems)
        // "cl" and "pe" have two letters and filter only the history. At three letters, "peu"
        // brings in shop suggestions, and clearing the field returns to the history.
        field.type("cl", listOf("Renault Clio"))
        field.type("pe", listOf("Peugeot 208"))
        field.type("peu", listOf("Peugeot", "Peugeot 208", "Peugeot 3008"))
        field.type("", listOf("Peugeot 208", "Renault Clio"))
    }

    @Test
    fun withoutTheShopTheHomeShowsNoCountNoValuationAndTheSearchFieldFiltersItsHistory() {
        SearchHistory(app).add("Peugeot 208")
        // Stopped before launch: the count stays empty, the card falls back to no valuation, and
        // even four letters ("peug") only filter the history.
        server.stop()
        val home = launch()
        runUntil { home.shown(R.id.noValuationLayout) }
        assertEquals("", home.text(R.id.availableVehiclesTextView))
        val field = searchField(home)
        field.type("peug", listOf("Peugeot 208"))
        field.type("clio", emptyList())
    }

    /**
     * Saves a local valuation for plate AB-123-CD with a Peugeot 208 and the given step. change
     * adjusts it before the save.
     */
    private fun save(step: Step, change: AppValuation.() -> Unit = {}) = valuations.updateValuation(
        AppValuation("AB-123-CD", validatedStep = step, vehicle = AppValuation.Vehicle(brand = "Peugeot", model = "208")).apply(change)
    )

    @Test
    fun theValuationCardShowsEachStepWithItsActions() {
        // Built directly, without the splash, and the controller is kept so the home can be paused
        // and resumed.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val home = controller.get()
        fun show(layout: Int) {
            // Pausing and resuming makes the home re-read the saved valuation. The wait also
            // requires the loading shimmer to be gone so the texts are final.
            controller.pause().resume()
            runUntil { home.shown(layout) && !home.shown(R.id.shimmerLayout) }
        }
        fun opened() = home.started().component?.className

        save(Step.DOCUMENTS)
        show(R.id.unfinishedLayout)
        // The vehicle line joins brand and model.
        assertEquals("Estimation incomplète" to "Peugeot 208", home.text(R.id.stateTextView) to home.text(R.id.vehicleTextView))
        home.click(R.id.continueValuationButton)
        assertEquals(ValuationActivity::class.java.name, opened())

        save(Step.RESPONSE_REFUSED)
        show(R.id.unfinishedLayout)
        assertEquals("Reprise refusée" to "Voir pourquoi", home.text(R.id.stateTextView) to home.text(R.id.continueValuationButton))
        home.click(R.id.continueValuationButton)
        assertEquals(ValuationActivity::class.java.name, opened())

        save(Step.WAITING_RESPONSE)
        show(R.id.waitingLayout)
        // A valuation waiting for a response offers no buttons.
        assertEquals(false, home.shown(R.id.buttonsLayout))

        // Price 11000.0 must be shown without decimals, as "11000 €".
        save(Step.RESPONSE_ACCEPTED) { price = 11000.0 }
        show(R.id.acceptedLayout)
        assertEquals("11000 €", home.text(R.id.priceTextView))
        // The accepted step asks for fine location.
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), shadowOf(home).lastRequestedPermission.requestedPermissions.toList())
        home.click(R.id.continueValuationButton)
        assertEquals(ValuationActivity::class.java.name, opened())

        // Local time is used, so the hour must read 9h05. Only the end is checked because the day
        // part is formatted by locale.
        val date = Calendar.getInstance().apply { set(2030, Calendar.MARCH, 18, 9, 5) }.time
        koin.get<AppointmentDataRepository>().insert(AppAppointment("a-1", AppAppointment.Type.SALE, date, AppAppointment.Agency("ag-1")))
        // The valuation refers to the appointment inserted above by its id, a-1.
        save(Step.APPOINTMENT) { appointmentId = "a-1" }
        show(R.id.appointmentLayout)
        assertEquals(true, home.text(R.id.appointmentDateTextView).endsWith("2030 à 9h05"))
        home.click(R.id.appointmentDetailsTextView)
        val summary = home.started()
        assertEquals(AppointmentActivity::class.java.name, summary.component?.className)
        // The appointment is passed whole as a parcelable extra named "appointment".
        assertEquals("a-1", summary.getParcelableExtra<AppAppointment>("appointment")?.id)

        // Writes raw JSON with step ARCHIVED into the preferences file named after the repository
        // class. commit() writes synchronously, so the following resume sees it, and an archived
        // valuation shows as no valuation.
        app.getSharedPreferences(ValuationDataRepository::class.java.canonicalName, 0).edit()
            .putString("valuation", """{"plate":"AB-123-CD","validatedStep":"ARCHIVED"}""").commit()
        show(R.id.noValuationLayout)
    }

    /**
     * Clicks the remove link, takes the latest dialog, returns its message and confirms with the
     * positive button.
     */
    private fun MainActivity.confirmRemoval(button: Int): String {
        click(button)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val message = dialog.requireViewById<TextView>(android.R.id.message).text.toString()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        return message
    }

    @Test
    fun aRemovalConfirmedRemovesTheValuationFromTheShopAndTheDeviceUnlessTheShopRefusesIt() {
        val network = koin.get<ValuationNetworkRepository>()
        // Creating the valuation on the server first gives the local copy a remote id to delete.
        val sent = runBlocking { network.createValuation(AppValuation("AB-123-CD", vehicle = AppValuation.Vehicle(brand = "Peugeot"))) }
        koin.get<AppointmentDataRepository>().insert(AppAppointment("a-1", AppAppointment.Type.SALE, Date(), AppAppointment.Agency("ag-1")))
        save(Step.APPOINTMENT) { remoteId = sent.id; appointmentId = "a-1" }
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        runUntil { home.shown(R.id.appointmentLayout) }
        val message = home.confirmRemoval(R.id.removeValuationAppointmentTextView)
        assertEquals(app.getString(R.string.home_fragment_remove_valuation_with_appointment_message), message)
        runUntil { home.shown(R.id.noValuationLayout) }
        assertNull(valuations.getValuation())
        // After removal the server answers 404 for that id, and runCatching keeps the
        // NetworkException to read its code.
        val gone = runCatching { runBlocking { network.getValuation(sent.id!!) } }.exceptionOrNull()
        assertEquals(404, (gone as NetworkException).code)

        // This reuses the remote id already deleted, so the server refuses the second removal. The
        // result is an error toast, the local valuation is kept, and the card returns to waiting.
        save(Step.WAITING_RESPONSE) { remoteId = sent.id }
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        runUntil { again.shown(R.id.waitingLayout) }
        assertEquals(app.getString(R.string.home_fragment_remove_valuation_message), again.confirmRemoval(R.id.removeValuationWaitingTextView))
        runUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.home_fragment_remove_valuation_error) }
        assertEquals(sent.id, valuations.getValuation()?.remoteId)
        runUntil { again.shown(R.id.waitingLayout) && !again.shown(R.id.shimmerLayout) }
    }
}
