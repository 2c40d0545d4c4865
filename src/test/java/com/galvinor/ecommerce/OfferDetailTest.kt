/*
 * Drives the offer screen under Robolectric. Each test opens the offer activity for an offer id
 * from the shop server's data, clicks through its buttons and asserts on the fragments and views
 * that appear. fragments walks the whole fragment tree, and shown and screen wait through runUntil
 * until a resumed fragment of a given type exists. open builds the activity, keeps its controller
 * and waits until the main fragment's toolbar title is filled. Some tests edit the server data or
 * set the activity's static offer details before opening a screen, so the order of steps inside a
 * test matters.
 */
package com.galvinor.ecommerce

import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.galvinor.ecommerce.core.models.offer.FinancingTypeAppModel
import com.galvinor.ecommerce.core.models.offer.VehicleTypeAppModel
import com.galvinor.ecommerce.models.ws.customer.WSCustomer
import com.galvinor.ecommerce.repositories.customer.CustomerNetworkRepository
import com.galvinor.ecommerce.sales.offer.detail.OfferMoreDetailFragment
import com.galvinor.ecommerce.sales.offer.financing.OfferFinancingPopinFragment
import com.galvinor.ecommerce.sales.offer.price.OfferPriceDetailPopinFragment
import com.galvinor.ecommerce.views.common.fragments.PdfFragment
import com.galvinor.ecommerce.views.offer.fragments.offerdetails.PicturesViewerFragment
import com.galvinor.ecommerce.views.offer.fragments.optionsequipments.EquipmentsFragment
import com.galvinor.ecommerce.views.offer.fragments.optionsequipments.OptionsEquipmentsPagerFragment
import com.galvinor.ecommerce.views.offer.fragments.pricedetails.PriceDetailsFragment
import com.galvinor.ecommerce.views.offer.fragments.quote.QuoteFragment
import com.galvinor.ecommerce.views.offer.fragments.satisfiedrefund.SatisfiedRefundFragment
import com.galvinor.ecommerce.views.offer.fragments.servicedelivery.ProtectionsFragment
import com.galvinor.ecommerce.views.offer.fragments.servicedelivery.ServiceDeliveryFragment
import com.galvinor.ecommerce.views.offer.fragments.servicedelivery.ServiceDeliveryPagerFragment
import com.galvinor.ecommerce.views.offer.fragments.vehiclestate.VehicleStateDamagesFragment
import com.galvinor.ecommerce.views.offer.fragments.vehiclestate.VehicleStateMechanicalFragment
import com.galvinor.ecommerce.views.offer.fragments.vehiclestate.VehicleStatePagerFragment
import com.galvinor.ecommerce.views.offer.fragments.warrantymaintenance.MaintenanceContractFragment
import com.galvinor.ecommerce.views.offer.fragments.warrantymaintenance.MaintenanceFragment
import com.galvinor.ecommerce.views.offer.fragments.warrantymaintenance.WarrantyMaintenancePagerFragment
import com.galvinor.ecommerce.views.offer.adapters.RowsAdapter
import com.galvinor.ecommerce.views.offer.listeners.OnPictureSwipeListener.Direction
import com.galvinor.ecommerce.views.offer.widgets.VehicleCaptionView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.CustomerPreferences
import unnamed.OfferActivity
import unnamed.OfferDetails
import unnamed.OfferDetails.FinancingOption
import unnamed.OfferMainFragment
import unnamed.PicturesPagerAdapter
import java.io.File
import java.util.Date

class OfferDetailTest : ShopTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Depth-first: each fragment comes before everything in its child manager, so pages of nested
     * pagers and popins are found too.
     */
    private fun fragments(manager: FragmentManager): List<Fragment> = manager.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    /**
     * Only a resumed fragment counts, so one still starting or already leaving does not make this
     * true.
     */
    private inline fun <reified F : Fragment> FragmentActivity.shown() = fragments(supportFragmentManager).any { it is F && it.isResumed }

    /** The screen of this kind the activity shows, once its view is up. */
    private inline fun <reified F : Fragment> FragmentActivity.screen(): F {
        // The wait comes first, so the lookup below always finds a match. When several resumed
        // fragments of the type exist, the one last in the tree walk is returned, such as a second
        // QuoteFragment added on top of the first.
        runUntil { shown<F>() }
        return fragments(supportFragmentManager).filterIsInstance<F>().last { it.isResumed }
    }

    /**
     * open sets this controller, so it always refers to the most recently opened activity.
     */
    private lateinit var controller: ActivityController<OfferActivity>

    /**
     * setup() takes the activity to resumed. The call then waits for the main fragment and for a
     * non-empty toolbar title, which marks the offer as shown before any test step.
     */
    private fun open(offerId: String) = Robolectric.buildActivity(OfferActivity::class.java, OfferActivity.newIntent(app, offerId))
        .setup().also { controller = it }.get().apply { screen<OfferMainFragment>().binding.run { runUntil { toolbar.title.isNotEmpty() } } }

    /**
     * The main fragment is looked up again on each use, so a recreated fragment is followed rather
     * than an old binding.
     */
    private val OfferActivity.hub get() = screen<OfferMainFragment>().binding

    /**
     * Compares only the latest toast with the resource text, so an older toast with other text
     * keeps the wait going.
     */
    private fun toastShown(id: Int) = runUntil { ShadowToast.getTextOfLatestToast() == app.getString(id) }

    private fun TextView.text() = text.toString()

    /**
     * Reads as zero while no adapter is set, so waits such as count() > 0 keep polling instead of
     * failing.
     */
    private fun RecyclerView.count() = adapter?.itemCount ?: 0

    /** The first vehicle of an offer in the shop's data. */
    private fun vehicle(offerId: String) = server.data.getAsJsonArray("offers").map { it.asJsonObject }
        .first { it["id"].asString == offerId }.getAsJsonArray("vehicles")[0].asJsonObject

    /** Two fingers on the view, moved apart through these spans. */
    private fun View.pinch(vararg spans: Float) {
        // Two finger pointers with ids 0 and 1, because a multi-touch event needs distinct pointer
        // ids.
        val pointers = Array(2) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } }
        // Both pointers sit on y = 500 at 1000 - span/2 and 1000 + span/2, so their distance
        // equals span. For span 400 they are at 800 and 1200. count defaults to both pointers.
        fun event(action: Int, span: Float, count: Int = 2) = MotionEvent.obtain(
            0, 0, action, count, pointers, Array(2) { MotionEvent.PointerCoords().apply { x = 1000f + (it - 0.5f) * span; y = 500f } },
            0, 0, 1f, 1f, 0, 0, 0, 0
        )
        // The gesture starts with a single finger down, as touch sequences require, and the second
        // finger joins next.
        dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, spans[0], 1))
        // Pointer index 1, shifted into the action's index bits, marks the second finger as the
        // one going down.
        dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), spans[0]))
        // Each span after the first becomes one ACTION_MOVE of both fingers. No up events follow,
        // so the gesture is left open.
        spans.drop(1).forEach { dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, it)) }
    }

    @Test
    fun theOfferPageShowsTheVehicleAndItsFinancingAndAnUnknownOfferGoesBack() {
        // o-1001 has financing and a vehicle-state button. o-1002, opened below, is expected to
        // have no vehicle-state button.
        val activity = open("o-1001")
        activity.hub.run {
            assertEquals("Peugeot 208", toolbar.title)
            assertEquals("14 990 €", priceFundingWidget.viewBinding.priceTextView.text())
            assertTrue(vehicleStateButton.isVisible && priceFundingWidget.viewBinding.fundingConstraintLayout.isVisible)
            // Opens the financing popin, which is then checked through its own binding.
            priceFundingWidget.viewBinding.fundingInfoButton.performClick()
        }
        activity.screen<OfferFinancingPopinFragment>().viewBinding.run {
            assertEquals("Financement Access", headerTitleTextView.text())
            assertEquals("48 mois" to "2 000,00 €", duration.text() to deposit.text())
            assertTrue(loanConditions.text().startsWith("Crédit Access"))
            closeImageView.performClick()
        }
        // Waits for the popin to go before another offer is opened.
        runUntil { !activity.shown<OfferFinancingPopinFragment>() }
        assertFalse(open("o-1002").hub.vehicleStateButton.isVisible)

        // Built directly, skipping open's wait for a toolbar title. For an unknown id the activity
        // is expected to show the not-found toast and finish.
        val unknown = Robolectric.buildActivity(OfferActivity::class.java, OfferActivity.newIntent(app, "o-9999")).setup().get()
        toastShown(R.string.offer_not_exists)
        runUntil { unknown.isFinishing }
    }

    @Test
    fun picturesOpenOnThe360ViewAndSwitchToThePhotos() {
        val activity = open("o-1001")
        // The viewer opens on the 360 web view, with the photo layout hidden until the mode switch
        // is clicked.
        activity.hub.pictureImageView.performClick()
        activity.screen<PicturesViewerFragment>().viewBinding.run {
            assertTrue(pictures360WebView.isVisible && !picturesLayout.isVisible)
            switchPicturesModeViewImageView.performClick()
            assertTrue(picturesLayout.isVisible && previousPictureImageView.isVisible)
            nextPictureImageView.performClick()
            nextPictureImageView.performClick()
            nextPictureImageView.performClick()
            assertEquals(2, picturesViewPager.currentItem)
            (picturesViewPager.adapter as PicturesPagerAdapter).run {
                // A page holder is created against the pager's first child, cast to RecyclerView,
                // and bound to position 0, so the zoom can be driven on it directly.
                val holder = createViewHolder(picturesViewPager.getChildAt(0) as RecyclerView, 0).also { bindViewHolder(it, 0) }
                // Pinching from a span of 400 to 1600 is expected to leave the picture at a scale
                // of 2.
                holder.itemView.pinch(400f, 800f, 1600f)
                assertEquals(2f, holder.itemView.scaleX)
                // Rebinding the same holder to another position is expected to reset the zoom to
                // 1.
                bindViewHolder(holder, 1)
                assertEquals(1f, holder.itemView.scaleX)
                // A sideways swipe keeps the viewer open, while the downward swipe closes it,
                // which the wait below checks.
                onSwipe(Direction.LEFT)
                assertTrue(activity.shown<PicturesViewerFragment>())
                onSwipe(Direction.DOWN)
            }
        }
        runUntil { !activity.shown<PicturesViewerFragment>() }
    }

    @Test
    fun moreDetailsListTheKeyPointsByGroupAndTheMileageOfUsedCarsOnly() {
        // Opens an offer's more-details list and returns its items as a map from label to value.
        // With duplicate labels, toMap keeps the last value.
        fun details(offerId: String) = open(offerId).run {
            hub.moreDetailsButton.performClick()
            val list = screen<OfferMoreDetailFragment>().binding.recyclerView
            runUntil { list.count() > 0 }
            (list.adapter as com.galvinor.ecommerce.sales.offer.detail.DetailsAdapter).items.toMap()
        }
        val used = details("o-1001")
        assertEquals("72 h" to "Garantie Galvinor 12 mois", used["Délai de livraison"] to used["Garantie"])
        assertTrue("Kilométrage" in used && "0" in used)
        // o-1002 shows a delay in months, a manufacturer warranty and no mileage row, unlike
        // o-1001.
        val new = details("o-1002")
        assertEquals("2 mois" to "Garantie constructeur 60 mois", new["Délai de livraison"] to new["Garantie"])
        assertFalse("Kilométrage" in new)
    }

    @Test
    fun optionsHaveATabOnlyWhenTheVehicleHasSomeAndLongCategoriesUnfold() {
        open("o-1002").run {
            hub.optionsButton.performClick()
            val pager = screen<OptionsEquipmentsPagerFragment>().binding
            // Two tabs mean both options and equipments are shown for this vehicle.
            runUntil { pager.tabLayout.tabCount == 2 }
            assertEquals("Options", pager.tabLayout.getTabAt(0)!!.text)
            // Selecting the second page makes the equipments fragment resume, so screen can find
            // it.
            pager.viewPager.currentItem = 1
            screen<EquipmentsFragment>().viewBinding.comfortCategoryEquipmentsWidget.viewBinding.run {
                // A long category shows 5 rows and a label counting the 2 hidden ones. Clicking
                // the label shows all 7 rows and hides it.
                assertEquals("Voir plus (2)" to 5, showMoreTextView.text() to optionsRecyclerView.count())
                showMoreTextView.performClick()
                assertEquals(7, optionsRecyclerView.count())
                assertFalse(showMoreTextView.isVisible)
            }
            // Its view made again, as on the way back from the back stack
            screen<OptionsEquipmentsPagerFragment>().run {
                // Detach then attach rebuilds this fragment's view on the same instance. After the
                // rebuild the tab count must again be exactly 2.
                parentFragmentManager.beginTransaction().detach(this).commitNow()
                parentFragmentManager.beginTransaction().attach(this).commitNow()
                runUntil { binding.tabLayout.tabCount > 0 }
                assertEquals(2, binding.tabLayout.tabCount)
            }
        }
        open("o-1001").run {
            hub.optionsButton.performClick()
            val pager = screen<OptionsEquipmentsPagerFragment>().binding
            // o-1001 gets a single tab, and its interior equipment category is hidden.
            runUntil { pager.tabLayout.tabCount == 1 }
            assertFalse(screen<EquipmentsFragment>().viewBinding.interiorCategoryEquipmentsWidget.isVisible)
        }
    }

    @Test
    fun theVehicleStateShowsItsWorksItsCertificatesAsPdfAndItsDamages() {
        val activity = open("o-1001")
        activity.hub.vehicleStateButton.performClick()
        val pager = activity.screen<VehicleStatePagerFragment>().binding
        // Three tabs are expected, with the mechanical one first.
        runUntil { pager.tabLayout.tabCount == 3 }
        assertEquals("Mécanique", pager.tabLayout.getTabAt(0)!!.text)
        activity.screen<VehicleStateMechanicalFragment>().binding.run {
            // Row counts expected for finished works, next works and documents, in that order.
            assertEquals(listOf(2, 1, 2), listOf(finishedWorksRecyclerView, nextWorksRecyclerView, documentsRecyclerView).map { it.count() })
            (documentsRecyclerView.adapter as RowsAdapter<*>).run { createViewHolder(documentsRecyclerView, 0).also { bindViewHolder(it, 1) } }
                .itemView.performClick()
        }
        // Binding a document holder to row 1 and clicking it opens the PDF viewer. Its file path
        // is read from the fragment's arguments to check the content.
        val pdf = activity.screen<PdfFragment>()
        assertEquals("Certificat de travaux", pdf.binding.toolbar.title)
        assertTrue(File(pdf.requireArguments().getString("pdf_file_parameter")!!).readText().contains("Pneus arri"))
        // Back closes the PDF so the vehicle-state pager is used again.
        activity.onBackPressed()
        pager.viewPager.currentItem = 1
        activity.screen<VehicleStateDamagesFragment>().binding.captionsLayout.run {
            // Two damage captions: only the first has an extra-info button, and clicking it shows
            // a dialog.
            assertEquals(2, childCount)
            assertFalse((getChildAt(1) as VehicleCaptionView).viewBinding.extraInfoImageView.isVisible)
            (getChildAt(0) as VehicleCaptionView).viewBinding.extraInfoImageView.performClick()
        }
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // The pager's own back button closes the whole vehicle-state section and returns to the
        // main fragment.
        pager.toolbar.viewBinding.backButton.performClick()
        runUntil { !activity.shown<VehicleStatePagerFragment>() && activity.shown<OfferMainFragment>() }
    }

    @Test
    fun warrantyAndMaintenanceLeadToTheMaintenanceContract() {
        // o-1004 opens on a pager whose second tab is maintenance.
        val activity = open("o-1004")
        activity.hub.warrantyButton.performClick()
        val pager = activity.screen<WarrantyMaintenancePagerFragment>().binding
        assertEquals("Entretien", pager.tabLayout.getTabAt(1)!!.text)
        pager.viewPager.currentItem = 1
        // Each screen call waits for the next fragment to resume, so the chain also checks the
        // navigation: contract, back to the pager, then back to the main page.
        activity.screen<MaintenanceFragment>().binding.showMoreTextView.performClick()
        activity.screen<MaintenanceContractFragment>().binding.toolbar.viewBinding.backButton.performClick()
        activity.screen<WarrantyMaintenancePagerFragment>()
        activity.onBackPressed()
        activity.screen<OfferMainFragment>()
    }

    /** The price details' rows, by their label: visible rows only. */
    private fun priceRows(activity: OfferActivity): Map<String, String> {
        // Clicking the price block opens the price details, read on the activity passed in.
        activity.hub.priceFundingWidget.viewBinding.priceConstraintLayout.performClick()
        // The total's grandparent is taken as the table, and each child of it as one row: a label
        // view followed by value views.
        val table = activity.screen<PriceDetailsFragment>().binding.mTotalTTCTextView.parent.parent as android.view.ViewGroup
        // Hidden rows are dropped. Each row maps its label to its other texts joined by a space,
        // so a discount row reads "-12 % - 3 400 €".
        return (0 until table.childCount).map { table.getChildAt(it) as android.view.ViewGroup }.filter { it.isVisible }
            .associate { row -> (row.getChildAt(0) as TextView).text() to (1 until row.childCount).joinToString(" ") { (row.getChildAt(it) as TextView).text() } }
    }

    @Test
    fun priceDetailsShowTheRowsThatApplyAndTotalThePriceFeesAndProtection() {
        val activity = open("o-1002")
        // Picks the engraving protection on the services pager's second page. The pager is
        // expected to close itself, and the services button then shows the choice.
        activity.hub.servicesButton.performClick()
        activity.screen<ServiceDeliveryPagerFragment>().binding.viewPager.currentItem = 1
        activity.screen<ProtectionsFragment>().binding.engravingWidget.performClick()
        runUntil { !activity.shown<ServiceDeliveryPagerFragment>() }
        assertEquals("Gravage", activity.hub.servicesButton.viewBinding.subTextView.text())
        val newCar = priceRows(activity)
        assertEquals("27 300 €" to "27 900 €", newCar["Prix constructeur"] to newCar["Prix constructeur avec options"])
        assertEquals("-12 % - 3 400 €" to "+ 98 €", newCar["Remise"] to newCar["Protection"])
        assertEquals("24 948 €", newCar["Total TTC"])

        // A used car shows exactly these five rows in this order, with no manufacturer-price rows.
        val usedCar = priceRows(open("o-1001"))
        assertEquals(listOf("Prix HT", "Remise", "Prix TTC", "Frais de mise à la route", "Total TTC"), usedCar.keys.toList())
        assertEquals("15 280 €", usedCar["Total TTC"])
        // Edits the shop's data in place, so o-1003 is opened with an ecological bonus of 1000.
        // The change lasts for the rest of this test.
        vehicle("o-1003").getAsJsonObject("prices").addProperty("ecologicalBonus", 1000)
        val usedCarWithBonus = priceRows(open("o-1003"))
        // The bonus appears as a negative amount.
        assertEquals("-1 000 €" to "16 490 €", usedCarWithBonus["Bonus écologique"] to usedCarWithBonus["Total TTC"])
        val zeroKm = priceRows(open("o-1004"))
        // o-1004 shows neither a bonus row nor a malus row.
        assertFalse("Bonus écologique" in zeroKm || "Malus écologique" in zeroKm)

        open("o-1001").run {
            // Added directly rather than from the price block, the details screen is expected to
            // show the web-service error toast and then remove itself.
            addFragment(R.id.mContainerActivity, PriceDetailsFragment(), null)
            toastShown(R.string.error_ws)
            runUntil { !shown<PriceDetailsFragment>() }
        }
    }

    @Test
    fun theFinancingPopinShowsTheOptionOfTheSelectedAmountElseTheLoan() {
        val activity = open("o-1003")
        // All options share the same code, deposit 1000, first payment 400, buyout 9000 and
        // residual rate 0.4. Only the type, duration and monthly payment differ.
        fun option(type: FinancingTypeAppModel, months: Double, payment: Double) =
            FinancingOption(type, "BPF_GO", months, payment, 1000.0, firstMonthPayment = 400.0, finalBuyout = 9000.0, residualValueRate = 0.4)
        // Sets the static offer details, adds the popin and waits for it. It then backs out and
        // waits until the popin is no longer added, so the next call starts with no popin.
        fun popin(selected: Double?, loan: Double): OfferFinancingPopinFragment {
            // selected is the chosen monthly amount. The options are SERENIS at 37 months and 250,
            // GO at 60 months and the given loan payment, and ZEN at 24 months and 500.
            OfferActivity.offerDetails = OfferDetails(
                OfferDetails.Vehicle(VehicleTypeAppModel.NEW), OfferDetails.PriceDetails(20000.0),
                OfferDetails.FinancingOptions(
                    selected, option(FinancingTypeAppModel.SERENIS, 37.0, 250.0), option(FinancingTypeAppModel.GO, 60.0, loan),
                    option(FinancingTypeAppModel.ZEN, 24.0, 500.0)
                )
            )
            activity.addFragment(R.id.mContainerActivity, OfferFinancingPopinFragment(), null)
            return activity.screen<OfferFinancingPopinFragment>().also { activity.onBackPressed(); runUntil { !it.isAdded } }
        }
        // 500 matches the ZEN payment, so its 24 months show.
        assertEquals("24 mois", popin(500.0, 300.0).viewBinding.duration.text())
        // 250 matches SERENIS, shown as LOA with a first payment and a buyout instead of an
        // amount. The rate 0.4 shows as 40,00 %.
        popin(250.0, 300.0).viewBinding.run {
            assertEquals("Financement LOA" to "37 mois", headerTitleTextView.text() to duration.text())
            assertTrue(finalBuyoutLOALayout.isVisible && !amountLayout.isVisible)
            assertEquals("400,00 €" to "9 000,00 €", firstMonthLOA.text() to finalBuyoutLOA.text())
            assertTrue(loaConditions2.text().startsWith("Valeur résiduelle 40,00 %,"))
        }
        // 123 matches no option, so the GO loan's 60 months show.
        assertEquals("60 mois", popin(123.0, 300.0).viewBinding.duration.text())
        // With no match and a loan payment of 0, the duration stays empty.
        assertEquals("", popin(123.0, 0.0).viewBinding.duration.text())
    }

    @Test
    fun theFormalityCostAndSatisfiedOrRefundedPagesOpenAndClose() {
        val activity = open("o-1001")
        activity.hub.formalityCostTextView.run {
            assertEquals("Frais de mise à la route : 290 €", text())
            performClick()
        }
        activity.screen<OfferPriceDetailPopinFragment>()
        // Takes the activity through pause, stop, start and resume while the popin is open. Back
        // must still close it afterwards.
        controller.pause().stop().start().resume()
        activity.onBackPressed()
        runUntil { !activity.shown<OfferPriceDetailPopinFragment>() }
        // Opened a second time to check the popin opens and closes again after that lifecycle
        // round trip.
        activity.hub.formalityCostTextView.performClick()
        activity.screen<OfferPriceDetailPopinFragment>()
        activity.onBackPressed()
        runUntil { !activity.shown<OfferPriceDetailPopinFragment>() }
        activity.hub.satisfiedRefundButton.performClick()
        activity.screen<SatisfiedRefundFragment>().binding.toolbar.viewBinding.backButton.performClick()
        runUntil { !activity.shown<SatisfiedRefundFragment>() }
    }

    @Test
    fun deliveryTellsTheCheapestAgencyDelayAndShowsTheAgencyChosen() {
        // Opens an offer's services page and waits until the agency block is visible before
        // returning the binding.
        fun delivery(offerId: String) = open(offerId).run {
            hub.servicesButton.performClick()
            screen<ServiceDeliveryFragment>().binding.also { runUntil { it.agencyDeliveryConstraintLayout.isVisible } }
        }
        delivery("o-1001").run {
            // Expected for o-1001: the cheapest agency price, the agency count and the delay.
            assertEquals(
                listOf("Livraison en agence dès 0 €", "2 agences", "Sous 72 h"),
                listOf(agencyDeliveryPriceTextView, numberAgenciesTextView, agencyDeliveryDelayTextView).map { it.text() }
            )
            // Home details show first. Spinner item 2 switches to an agency's details, and item 0
            // returns to home delivery.
            assertTrue(homeDetailsConstraintLayout.isVisible && !agencyDetailsConstraintLayout.isVisible)
            spinnerInclude.spinner.setSelection(2)
            runUntil { agencyDetailsConstraintLayout.isVisible }
            assertEquals("Agence Galvinor Paris Est" to "45 avenue Jean Jaurès, 75019 Paris", agencyNameTextView.text() to agencyAddressTextView.text())
            spinnerInclude.spinner.setSelection(0)
            runUntil { homeDetailsConstraintLayout.isVisible && !agencyDetailsConstraintLayout.isVisible }
        }
        val activity = open("o-1006")
        activity.hub.servicesButton.performClick()
        activity.screen<ServiceDeliveryFragment>().run {
            runUntil { binding.agencyDeliveryConstraintLayout.isVisible }
            // Removes the agencies from the server data, so the rebuilt view loads the offer with
            // none.
            vehicle("o-1006").remove("deliveryAgencies")
            val crashes = mutableListOf<Throwable>()
            // Records any crash on this thread while the view is rebuilt. The handler is cleared
            // afterwards, and the list must stay empty.
            Thread.currentThread().setUncaughtExceptionHandler { _, e -> crashes += e }
            parentFragmentManager.beginTransaction().detach(this).commitNow()
            parentFragmentManager.beginTransaction().attach(this).commitNow()
            // With no agencies the spinner holds a single entry and home delivery is shown.
            runUntil { binding.spinnerInclude.spinner.count == 1 && binding.homeDetailsConstraintLayout.isVisible }
            Thread.currentThread().uncaughtExceptionHandler = null
            assertEquals(emptyList<Throwable>(), crashes)
        }
        // o-1002's agency delay reads in months.
        assertEquals("Sous 2 mois", delivery("o-1002").agencyDeliveryDelayTextView.text())
    }

    @Test
    fun aQuoteIsMadeWithTheProtectionItsPdfShownAndAnExpiredOneRemade() {
        val activity = open("o-1001")
        activity.hub.quoteButton.performClick()
        // Without a session token, asking for a quote shows the web-service error toast.
        toastShown(R.string.error_ws)

        // Registers a customer on the server and saves its token, so the next quote request
        // carries a session.
        val session = runBlocking {
            koin.get<CustomerNetworkRepository>().register(WSCustomer(email = "jane@example.com", civility = "Mme", firstName = "Jane", password = "Secret123!"))
        }
        CustomerPreferences(app).saveSessionToken(session.token)
        activity.hub.quoteButton.performClick()
        val quote = activity.screen<QuoteFragment>()
        quote.viewBinding.run {
            // The first quote gets number 100001 and the offer's total.
            assertEquals("Devis n° 100001" to "15 280 €", mQuoteNumberTextView.text() to mPricesWidget.viewBinding.priceTextView.text())
            assertTrue(mPDFButton.isVisible && !mNewQuoteButton.isVisible)
            mPDFButton.performClick()
        }
        val pdf = activity.screen<PdfFragment>()
        assertEquals("Devis", pdf.binding.toolbar.title)
        assertTrue(File(pdf.requireArguments().getString("pdf_file_parameter")!!).readText().contains("Devis 100001"))

        // Adds a copy of the quote that expires at the epoch, so it is shown as expired with the
        // new-quote button.
        activity.addFragment(R.id.mContainerActivity, QuoteFragment.newInstance(quote.quote.copy(expirationDate = Date(0))), null)
        runUntil { activity.screen<QuoteFragment>().viewBinding.mNewQuoteButton.isVisible }
        activity.screen<QuoteFragment>().viewBinding.run {
            assertEquals("Devis expiré", mQuoteExpirationDateTextView.text())
            mNewQuoteButton.performClick()
            // Remaking the quote yields the next number, 100002, and brings back the PDF button.
            runUntil { mQuoteNumberTextView.text() == "Devis n° 100002" }
            assertTrue(mPDFButton.isVisible)
        }
    }
}
