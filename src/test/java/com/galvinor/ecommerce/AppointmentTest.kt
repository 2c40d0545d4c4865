/*
 * Tests the appointment flows in Robolectric against the test shop server. They cover choosing a
 * type, logging in when needed, picking an agency on the map, booking a slot, the summary, the
 * account's appointment list, the rating form, booking after an accepted valuation, and refused or
 * failed bookings. signUp registers a customer and logs in through LoginViewModel. Tests that only
 * need an existing appointment read slots and book through the use cases. Fragments are found by
 * tag and awaited until resumed. Started activities are read from the shadows and, where the flow
 * continues, launched again with Robolectric.
 */
package com.galvinor.ecommerce

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.os.Parcelable
import android.provider.CalendarContract
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.galvinor.ecommerce.core.ws.exceptions.NetworkException
import com.galvinor.ecommerce.models.app.appointment.AppAppointment
import com.galvinor.ecommerce.models.app.valuation.AppValuation
import com.galvinor.ecommerce.models.ws.customer.WSCustomer
import com.galvinor.ecommerce.repositories.customer.CustomerNetworkRepository
import com.galvinor.ecommerce.repositories.valuation.ValuationDataRepository
import com.galvinor.ecommerce.usecases.appointment.CreateAppointmentUseCase
import com.galvinor.ecommerce.viewmodels.account.LoginViewModel
import com.galvinor.ecommerce.viewmodels.appointment.models.AppointmentFragmentMode
import com.galvinor.ecommerce.views.appointment.activities.AgenciesMapActivity
import com.galvinor.ecommerce.views.appointment.activities.AppointmentActivity
import com.galvinor.ecommerce.views.appointment.fragments.AgenciesMapFragment
import com.galvinor.ecommerce.views.appointment.fragments.AppointmentDetailFragment
import com.galvinor.ecommerce.views.appointment.fragments.AppointmentMenuFragment
import com.galvinor.ecommerce.views.account.widgets.AccountRowWidget
import com.galvinor.ecommerce.views.appointment.fragments.AppointmentSummaryFragment
import com.galvinor.ecommerce.views.common.widgets.EditTextWidget
import com.galvinor.ecommerce.views.home.activities.MainActivity
import com.galvinor.ecommerce.views.rating.fragments.RatingFormFragment
import com.galvinor.ecommerce.views.valuation.activities.ValuationActivity
import com.google.android.gms.maps.model.Marker
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.AgencyDetails
import unnamed.AppointmentsFragment
import unnamed.AuthenticationDialogFragment
import unnamed.GetAgencySchedulesUseCase
import unnamed.appointmentTimeFormat
import java.util.Calendar
import java.util.Date

/**
 * Each helper that touches the UI polls with runUntil, because the screens load through work that
 * runs only as the main looper's clock advances.
 */
class AppointmentTest : ShopTest() {
    /**
     * A getter, so each access reads the Application of the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** Opens Jane's account, of this zip code, and signs her in as logging in does. */
    private fun signUp() = runBlocking {
        // The zip code decides the agency proposed first; with this one the detail screen shows
        // the ag-lyon agency.
        val customer = WSCustomer(email = "jane@example.com", firstName = "Jane", password = "Secret123!", zipCode = "69002")
        // Returns the new customer's id, used as the booking's customer in the direct calls and in
        // the assertions.
        koin.get<CustomerNetworkRepository>().register(customer).customer!!.id!!
            .also { koin.get<LoginViewModel>().login("jane@example.com", "Secret123!").getOrThrow() }
    }

    /**
     * Expects a failed Result holding a NetworkException; on a success or another exception the
     * cast throws and the test fails.
     */
    private fun code(result: Result<*>) = (result.exceptionOrNull() as NetworkException).code

    /**
     * setup() runs create, start and resume, so the activity is resumed when it is returned.
     */
    private fun start(intent: Intent): AppointmentActivity = Robolectric.buildActivity(AppointmentActivity::class.java, intent).setup().get()

    /**
     * The cast picks the Parcelable overload of putExtra, so the mode is stored as a Parcelable
     * extra.
     */
    private fun menu() = start(Intent(app, AppointmentActivity::class.java).putExtra("fragment_mode", AppointmentFragmentMode.MENU as Parcelable))

    private inline fun <reified F> FragmentActivity.fragment(tag: String): F {
        // Waits for the fragment to be resumed, not just added, so its view and binding can be
        // used.
        runUntil { supportFragmentManager.findFragmentByTag(tag)?.isResumed == true }
        return supportFragmentManager.findFragmentByTag(tag) as F
    }

    /** The booking screen once the agency nearest the customer and its dates are shown. */
    private fun AppointmentActivity.detail() = fragment<AppointmentDetailFragment>("APPOINTMENT_DETAIL").apply {
        // The agency widget is filled only once the agency and its dates have loaded; until then
        // there is nothing to pick.
        runUntil { viewBinding.mAgencyFacetWidget.getContent()?.isNotEmpty() == true }
    }

    /** Picks the first date and slot shown, and books it. */
    private fun AppointmentDetailFragment.book() = with(viewBinding) {
        // Checks the screen's order: slots appear only after a date is picked, and submit is
        // enabled only once a slot is chosen.
        assertFalse(mScheduleWidget.isVisible)
        (mAgencyFacetWidget.getContent()!!.first() as View).performClick()
        assertTrue(mScheduleWidget.isVisible)
        assertFalse(mSubmitButton.isEnabled)
        mScheduleWidget.getContent().first().performClick()
        assertTrue(mSubmitButton.isEnabled)
        mSubmitButton.performClick()
    }

    private fun confirmationDialog(): AlertDialog {
        // The booking answers with an AlertDialog; the wait lasts until it is showing.
        runUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    private fun toastShown(id: Int) = runUntil { ShadowToast.getTextOfLatestToast() == app.getString(id) }

    private fun slots(agencyId: String) = runBlocking {
        // Reads the agency's free slots from now on, as a map from day to times.
        koin.get<GetAgencySchedulesUseCase>().execute(GetAgencySchedulesUseCase.Request(agencyId, Date(), AppAppointment.Type.AGENCY))
    }.getOrThrow()

    /**
     * Books the first slot of the first day directly, and returns the Result so callers can check
     * its failure code.
     */
    private fun bookFirstSlot(agencyId: String, customerId: String) = runBlocking {
        val (day, times) = slots(agencyId).entries.first()
        // The first two characters of a time are taken as the hour and the last two as the minute.
        // For example "09:30" gives 9 and 30.
        val date = Calendar.getInstance().apply {
            time = day
            set(Calendar.HOUR_OF_DAY, times[0].take(2).toInt())
            set(Calendar.MINUTE, times[0].takeLast(2).toInt())
        }.time
        koin.get<CreateAppointmentUseCase>()
            .execute(CreateAppointmentUseCase.Request(agencyId, customerId, AppAppointment.Type.AGENCY, date))
    }

    @Test
    fun aCustomerChoosesATypeLogsInIfNeededThenBooks() {
        val activity = menu()
        val menu = activity.fragment<AppointmentMenuFragment>("APPOINTMENT")
        // Signed out, choosing a type opens the authentication dialog instead of the booking
        // screen.
        menu.binding.buyAppointmentMenuWidget.performClick()
        val dialog = activity.fragment<AuthenticationDialogFragment>("AUTHENTICATION")
        dialog.requireView().findViewById<View>(R.id.loginButton)!!.performClick()
        val login = shadowOf(activity).nextStartedActivity
        // The login activity is started in login mode with the appointment origin.
        assertEquals("login_mode" to "appointment_origin", login.getStringExtra("fragment_mode") to login.getStringExtra("authentication_origin"))

        val customerId = signUp()
        // After signing in directly, the test answers the login activity with RESULT_OK, and the
        // booking screen opens.
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, Intent())
        val detail = activity.detail()
        // The buy choice books an ITINERARY appointment.
        assertEquals(AppAppointment.Type.ITINERARY, detail.appointmentType)
        assertEquals("Agence Galvinor Lyon", detail.viewBinding.mAgencyNameTextView.text)

        detail.book()
        confirmationDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val booked = server.appointments.appointments.single()
        assertEquals(listOf("ag-lyon", customerId, "ITINERARY"), listOf(booked.agencyId, booked.customerId, booked.type))
        // The stored start time, parsed with appointmentTimeFormat, equals the slot selected on
        // screen.
        assertEquals(detail.selectedCalendar.time.time, appointmentTimeFormat().parse(booked.startAt!!)!!.time)
        runUntil { activity.isFinishing }
        // After booking the activity finishes and starts the next screen with the booked
        // appointment.
        assertEquals(booked.id, shadowOf(activity).nextStartedActivity.getParcelableExtra<AppAppointment>("appointment")!!.id)
    }

    @Test
    @Config(qualifiers = "w400dp-h2000dp")
    fun theAccountsAppointmentsLeadThroughTheMenuToABookingTheListThenShows() {
        val customerId = signUp()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        main.get().requireViewById<View>(R.id.account_menu_button).performClick()
        // Matches the exact title and a hidden progress bar, so it finds the row only once its
        // count has loaded. It returns null before the menu list exists.
        fun row(title: String = app.getString(R.string.account_connected_menu_appointments)) = main.get().findViewById<RecyclerView>(R.id.menu_recycler_view)?.children.orEmpty().map { it as AccountRowWidget }.firstOrNull {
            it.viewBinding.titleTextView.text == title && !it.viewBinding.progressBar.isVisible
        }
        runUntil { row() != null }
        row()!!.performClick()
        runUntil { main.get().supportFragmentManager.fragments.last() is AppointmentsFragment }
        val list = (main.get().supportFragmentManager.fragments.last() as AppointmentsFragment).binding
        // With no appointment yet, the list shows its empty text, and the book button starts
        // AppointmentActivity.
        runUntil { list.emptyTextView.isVisible }
        list.bookButton.performClick()

        // The started intent is launched by hand, since Robolectric does not start it.
        val activity = start(shadowOf(main.get()).nextStartedActivity)
        activity.fragment<AppointmentMenuFragment>("APPOINTMENT").binding.buyAndSellAppointmentMenuWidget.performClick()
        val detail = activity.detail()
        // The buy-and-sell choice books an AGENCY appointment.
        assertEquals(AppAppointment.Type.AGENCY, detail.appointmentType)
        detail.book()
        confirmationDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val booked = server.appointments.appointments.single()
        assertEquals(listOf("ag-lyon", customerId, "AGENCY"), listOf(booked.agencyId, booked.customerId, booked.type))

        // Taking the main activity through stop and restart makes the appointments list reload.
        main.pause().stop().restart().resume()
        runUntil { list.appointmentsLayout.childCount == 1 }
        assertFalse(list.emptyTextView.isVisible)
        main.get().onBackPressed()
        // Back on the menu, the appointments row now carries a count of one.
        runUntil { row(app.getString(R.string.account_connected_menu_appointments) + " (1)") != null }
    }

    @Test
    fun anAgencyPickedOnTheMapIsTheOneBooked() {
        signUp()
        val activity = menu()
        activity.fragment<AppointmentMenuFragment>("APPOINTMENT").binding.sellAppointmentMenuWidget.performClick()
        val detail = activity.detail()
        detail.viewBinding.mChooseAgencyButton.performClick()
        // The map is started for a result, with the current agency and the customer's zip code.
        val picker = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(listOf("ag-lyon", "69002"), listOf(picker.getStringExtra("agency_id_parameter"), picker.getStringExtra("agency_zip_code_parameter")))

        val map = Robolectric.buildActivity(AgenciesMapActivity::class.java, picker).setup().get()
        val mapView = map.fragment<AgenciesMapFragment>("AGENCIES_MAP").binding.mapView
        fun infoWindow() = mapView.findViewById<TextView>(R.id.agencyNameTextView)?.text
        // The map first shows the agency already chosen.
        runUntil { infoWindow() == "Agence Galvinor Lyon" }
        // Each marker is a child view of the map's first child, tagged with its Marker, whose own
        // tag holds the AgencyDetails.
        val markers = (mapView.getChildAt(0) as LinearLayout).run { (0 until childCount).map(::getChildAt) }
        assertEquals(3, markers.size)
        markers.first { ((it.tag as Marker).tag as AgencyDetails).remoteId == "ag-paris" }.performClick()
        runUntil { infoWindow() == "Agence Galvinor Paris Est" }
        // Clicking the map view's second child sets RESULT_OK and finishes the map activity.
        mapView.getChildAt(1).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(map).resultCode)
        assertTrue(map.isFinishing)

        // The map's result is passed back by hand, and the booking screen switches to the agency
        // picked.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, shadowOf(map).resultIntent)
        runUntil { detail.viewBinding.mAgencyNameTextView.text == "Agence Galvinor Paris Est" }
        assertEquals(app.getString(R.string.appointment_agency_choosen), detail.viewBinding.mSelectedAgencyTextView.text)
        // The dates are reloaded for the new agency before booking.
        runUntil { detail.viewBinding.mAgencyFacetWidget.getContent()?.isNotEmpty() == true }
        detail.book()
        confirmationDialog()
        assertEquals("ag-paris", server.appointments.appointments.single().agencyId)
    }

    @Test
    fun theSummaryShowsTheAgencyAndItsAdvisorAndAddsTheAppointmentToTheCalendar() {
        // Books a slot directly, so the summary can be opened without going through the booking
        // screens.
        val appointment = bookFirstSlot("ag-bordeaux", signUp()).getOrThrow()
        val calendar = Intent(Intent.ACTION_INSERT).setData(CalendarContract.Events.CONTENT_URI)
        // Registers a handler for the calendar insert intent, so the add-to-calendar button finds
        // one.
        shadowOf(app.packageManager).addResolveInfoForIntent(calendar, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "calendar"; name = "Calendar" }
        })
        val activity = start(AppointmentActivity.IntentFactory.createSummaryIntent(app, appointment))
        val summary = activity.fragment<AppointmentSummaryFragment>("APPOINTMENT_SUMMARY")
        with(summary.viewBinding) {
            runUntil { mAgencyName.text == "Agence Galvinor Bordeaux" }
            assertEquals("Lucie Dubois vous accueillera à l'agence Galvinor Bordeaux.", mTeamTextView.text)
            assertTrue(mAgencyAdress.text.startsWith("8 quai des Chartrons, 33000 Bordeaux"))
            mAddToCalendarButton.performClick()
            val event = shadowOf(activity).nextStartedActivity
            assertEquals(appointment.startAt.time, event.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0))
            // The event ends 1_800_000 ms (30 minutes) after its start.
            assertEquals(appointment.startAt.time + 1_800_000, event.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0))
            mSeeItineraryButton.performClick()
            // No maps handler is registered, so the itinerary button shows the error toast
            // instead.
            toastShown(R.string.error_maps_not_found)
        }
    }

    @Test
    fun theAppointmentsListShowsTheComingAppointmentsAndOpensOne() {
        val appointment = bookFirstSlot("ag-paris", signUp()).getOrThrow()
        val activity = menu()
        // The list fragment is added to an appointment activity, which only hosts it here.
        activity.addFragment(AppointmentsFragment(), "APPOINTMENTS")
        val list = activity.fragment<AppointmentsFragment>("APPOINTMENTS").binding.appointmentsLayout
        runUntil { list.childCount == 1 }
        // The directly booked AGENCY appointment is labelled with the buy-and-sell type text.
        assertTrue((list.getChildAt(0) as TextView).text.startsWith(app.getString(R.string.appointment_type_buy_and_sell)))
        list.getChildAt(0).performClick()
        // Clicking the row starts a screen with an appointment equal to the one booked.
        assertEquals(appointment, shadowOf(activity).nextStartedActivity.getParcelableExtra<AppAppointment>("appointment"))
    }

    @Test
    fun theRatingFormChecksItsFieldsThenSendsItAndGoesBackToTheAccount() {
        val activity = menu()
        // Waits for the menu fragment first, so the rating form is added after it.
        activity.fragment<AppointmentMenuFragment>("APPOINTMENT")
        activity.addFragment(RatingFormFragment().apply { arguments = bundleOf("is_from_account_extra" to true) }, "RATING")
        val form = activity.fragment<RatingFormFragment>("RATING")
        with(form.viewBinding) {
            fun errorShown(widget: EditTextWidget) = widget.viewBinding.errorTextView.isVisible
            sendButton.performClick()
            // Sent empty, the form marks the other-inquiries and email fields as in error.
            assertTrue(errorShown(otherInquiriesEditTextWidget) && errorShown(emailEditTextWidget))
            bugsSwitch.performClick()
            // The bugs switch reveals its field, which then is required too.
            assertTrue(bugsEditTextWidget.isVisible)
            sendButton.performClick()
            assertTrue(errorShown(bugsEditTextWidget))
            bugsEditTextWidget.setText("Plante au démarrage")
            otherInquiriesEditTextWidget.setText("Merci")
            emailEditTextWidget.setText("jane@example.com")
            // Filling the fields clears their errors.
            assertFalse(errorShown(bugsEditTextWidget) || errorShown(otherInquiriesEditTextWidget) || errorShown(emailEditTextWidget))
            sendButton.performClick()
        }
        // Once sent, the rating fragment is removed.
        runUntil { activity.supportFragmentManager.findFragmentByTag("RATING") == null }
        val sent = server.appointments.ratingForms.single()
        // Fields left empty are sent as empty strings, as lowPrice is here.
        assertEquals(listOf("Plante au démarrage", "", "Merci", "jane@example.com"), listOf(sent.bugs, sent.lowPrice, sent.otherInquiries, sent.email))
    }

    @Test
    fun anAcceptedValuationLeadsToAnAppointmentRecordedOnIt() {
        signUp()
        val valuations = koin.get<ValuationDataRepository>()
        // A valuation already accepted, with its own zip code, leads to the booking screen.
        valuations.updateValuation(AppValuation("AB-123-CD", "uuid").apply {
            customer = AppValuation.Customer(zipCode = "33000")
            validatedStep = AppValuation.Step.RESPONSE_ACCEPTED
        })
        val valuation = Robolectric.buildActivity(ValuationActivity::class.java).setup().get()
        valuation.viewBinding.nextButton.performClick()
        val detail = start(shadowOf(valuation).nextStartedActivity).detail()
        // The valuation's booking is a SALE flagged as coming from an accepted valuation.
        assertEquals(AppAppointment.Type.SALE to true, detail.appointmentType to detail.isValuationAccepted)
        // The agency comes from the valuation's zip code, not from the customer's.
        assertEquals("Agence Galvinor Bordeaux", detail.viewBinding.mAgencyNameTextView.text)
        detail.book()
        confirmationDialog()
        // After booking, the valuation moves to the APPOINTMENT step and stores the appointment's
        // id.
        runUntil { valuations.getValuation()!!.validatedStep == AppValuation.Step.APPOINTMENT }
        assertEquals(server.appointments.appointments.single().id, valuations.getValuation()!!.appointmentId)
    }

    @Test
    fun aBookingTheShopRefusesOrCannotReceiveIsReported() {
        // A booking with nobody signed in is refused with 401.
        assertEquals(401, code(bookFirstSlot("ag-lyon", "nobody")))
        val customerId = signUp()
        // Once signed in, a booking for another customer's id is refused with 403.
        assertEquals(403, code(bookFirstSlot("ag-lyon", "someone-else")))
        val activity = start(Intent(app, AppointmentActivity::class.java)
            .putExtra("fragment_mode", AppointmentFragmentMode.DETAIL as Parcelable)
            .putExtra("appointment_type", "AGENCY"))
        val detail = activity.detail()
        // The screen has already loaded, so it still offers the slot booked here, and the shop
        // refuses the screen's booking of it.
        bookFirstSlot("ag-lyon", customerId).getOrThrow()
        detail.book()
        toastShown(R.string.appointment_appointment_error)
        // After the refusal the loader is hidden again, so the button can be used once more.
        assertFalse(detail.viewBinding.mLoader.isVisible)

        server.stop()
        detail.viewBinding.mSubmitButton.performClick()
        toastShown(R.string.error_please_check_your_network)
        // With the server stopped, the retry fails with a network error and no second appointment
        // is stored.
        assertEquals(1, server.appointments.appointments.size)
    }
}
