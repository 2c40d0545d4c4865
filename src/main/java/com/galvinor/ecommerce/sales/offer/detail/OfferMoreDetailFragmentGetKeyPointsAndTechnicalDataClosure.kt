/*
 * Loads one vehicle's details and fills the fragment's recycler view with a flat list of
 * label/value rows split into titled sections. The class is itself a suspend function on a
 * CoroutineScope. `invoke` awaits `fragment.viewModel.loadVehicleDetails` and then takes one of
 * two branches. On success it sets up the list, builds one row list per section, joins the
 * non-empty ones behind header rows, then hands the result to the adapter. On failure it reports
 * an error through the fragment. All state it touches belongs to the fragment (view model,
 * binding, loader, error display), so it must run while that fragment's view exists.
 */
package com.galvinor.ecommerce.sales.offer.detail

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.models.app.offer.AppVehicleKeyPoints
import kotlinx.coroutines.CoroutineScope

/**
 * use to display more key points and technical data
 */
internal class OfferMoreDetailFragmentGetKeyPointsAndTechnicalDataClosure(
    private val fragment: OfferMoreDetailFragment,
    private val offerId: String,
    private val vehicleId: String,
    private val isSecondHand: Boolean
) : suspend (CoroutineScope) -> Unit {

    /**
     * Awaits the details load for `offerId`/`vehicleId`; the scope argument is not read. In the
     * success block `it` is the loaded details, with `keyPoints` and `technicalData` as its two
     * parts. Both branches hide the loader first, so it is dismissed whatever the outcome.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.loadVehicleDetails(offerId, vehicleId).onSuccess {
            fragment.hideLoading()
            //define the layout manager and its parameters
            fragment.binding.recyclerView.layoutManager =
                LinearLayoutManager(fragment.context)
                    .apply { orientation = RecyclerView.VERTICAL }
            // With nested scrolling disabled, the recycler view does not take part in nested
            // scrolling with an enclosing scrolling parent.
            fragment.binding.recyclerView.isNestedScrollingEnabled = false
            //create and attach the adapter
            val detailAdapter = DetailsAdapter()
            // The adapter is attached while still empty. Its rows are only assigned at the end of
            // this block and followed by `notifyDataSetChanged`; without that call the
            // already-attached adapter would not redraw.
            fragment.binding.recyclerView.adapter = detailAdapter

            //create the main array list
            var items: ArrayList<Pair<String, String?>> = arrayListOf()
            //define few entities
            val keypoints = it.keyPoints
            // The technical data is read before the key points are built because it also supplies
            // the first key point, the product reference.
            val technicalData = it.technicalData
            //retrieve the key points
            var keyPoints: ArrayList<Pair<String, String?>> = arrayListOf()
            // Rows appear in the order they are added. This row and the others added without a
            // null check are always present, even when their value is null, so the list keeps a
            // fixed skeleton of labels.
            keyPoints.add(Pair(fragment.getString(R.string.offer_more_details_fragment_reference_item), technicalData.productReference))
            val deliveryDelay = keypoints.deliveryDelay
            // The `when` used as a value has no `else`, so it compiles only because DAY, WEEK and
            // MONTH cover every delivery-delay type. A new type constant would need a branch here.
            keyPoints.add(
                Pair(
                    fragment.getString(R.string.offer_more_details_fragment_delivery_item),
                    when (deliveryDelay.type) {
                        // Delays of one to three days are multiplied by 24 and shown with the
                        // hours text: a value of 2 becomes 48. Any other day count (0, 4, 10…)
                        // keeps the days text with the raw number.
                        AppVehicleKeyPoints.DeliveryDelay.Type.DAY -> {
                            //short delays are displayed in hours
                            when (deliveryDelay.value) {
                                in 1..3 -> fragment.getString(
                                    R.string.offer_more_details_fragment_delivery_hours_text, deliveryDelay.value * 24)
                                else -> fragment.getString(
                                    R.string.offer_more_details_fragment_delivery_days_text, deliveryDelay.value)
                            }
                        }
                        // Weeks and months pass the stored number unchanged into their own format
                        // strings; only days are ever converted.
                        AppVehicleKeyPoints.DeliveryDelay.Type.WEEK -> fragment.getString(
                            R.string.offer_more_details_fragment_delivery_weeks_text, deliveryDelay.value)
                        AppVehicleKeyPoints.DeliveryDelay.Type.MONTH -> fragment.getString(
                            R.string.offer_more_details_fragment_delivery_months_text, deliveryDelay.value)
                    }
                )
            )
            // Like the delivery delay, the warranty label is always added. Its text comes from an
            // exhaustive `when` over the three warranty types.
            val warranty = keypoints.warranty
            keyPoints.add(
                Pair(
                    fragment.getString(R.string.offer_more_details_fragment_warranty_item),
                    when (warranty.type) {
                        // Each warranty type picks its own format string, and every one of them
                        // receives the same `warranty.value`.
                        AppVehicleKeyPoints.Warranty.Type.ARAMIS -> fragment.getString(
                            R.string.offer_more_details_fragment_extended_warranty_text, warranty.value)
                        AppVehicleKeyPoints.Warranty.Type.CONSTRUCTOR_STARTED -> fragment.getString(
                            R.string.offer_more_details_fragment_constructor_warranty_0k_text, warranty.value)
                        AppVehicleKeyPoints.Warranty.Type.CONSTRUCTOR_NOT_STARTED -> fragment.getString(
                            R.string.offer_more_details_fragment_constructor_warranty_new_text, warranty.value)
                    }
                )
            )
            // Optional key points from here on are added only when their value is non-null. A null
            // value drops both the label and the value rather than showing an empty row.
            if (keypoints.firstCirculationDate != null) {
                keyPoints.add(Pair(fragment.getString(R.string.offer_more_details_fragment_first_circulation_item), keypoints.firstCirculationDate))
            }
            keyPoints.add(Pair(fragment.getString(R.string.offer_more_details_fragment_type_item), keypoints.type))
            //only applicable for second hand vehicles
            if(isSecondHand){
                // Mileage depends only on the `isSecondHand` constructor flag, not on the value. A
                // second-hand vehicle always gets this row, and a new one never does, even if
                // mileage is known.
                keyPoints.add(Pair(fragment.getString(R.string.offer_more_details_fragment_mileage_item), keypoints.mileage))
            }
            if (keypoints.engine != null) {
                keyPoints.add(Pair(fragment.getString(R.string.offer_more_details_fragment_engine_item), keypoints.engine))
            }
            keyPoints.add(Pair(fragment.getString(R.string.offer_more_details_fragment_energy_item), keypoints.energy))
            if (keypoints.consumption != null) {
                keyPoints.add(Pair(fragment.getString(R.string.offer_more_details_fragment_consumption_item), keypoints.consumption))
            }
            if (keypoints.batteryAutonomy != null) {
                keyPoints.add(Pair(fragment.getString(R.string.offer_more_details_fragment_battery_autonomy_item), keypoints.batteryAutonomy))
            }
            if (keypoints.batteryCapacity != null) {
                keyPoints.add(Pair(fragment.getString(R.string.offer_more_details_fragment_battery_capacity_item), keypoints.batteryCapacity))
            }
            // The last three battery key points are not shown raw. Each value is passed as an
            // argument to its own format string, so the row text is that resource with the value
            // substituted.
            if (keypoints.batteryMonthlyPrice != null) {
                keyPoints.add(Pair(fragment.getString(R.string.offer_more_details_fragment_battery_monthly_price_item),
                    fragment.getString(R.string.offer_more_details_fragment_battery_monthly_price_text, keypoints.batteryMonthlyPrice)))
            }
            if (keypoints.batteryState != null) {
                keyPoints.add(Pair(fragment.getString(R.string.offer_more_details_fragment_battery_state_item),
                    fragment.getString(R.string.offer_more_details_fragment_battery_state_text, keypoints.batteryState)))
            }
            if (keypoints.batteryWarranty != null) {
                keyPoints.add(Pair(fragment.getString(R.string.offer_more_details_fragment_battery_warranty_item),
                    fragment.getString(R.string.offer_more_details_fragment_battery_warranty_text, keypoints.batteryWarranty)))
            }
            keyPoints.add(Pair(fragment.getString(R.string.offer_more_details_fragment_gearbox_item), keypoints.gearbox))
            keyPoints.add(Pair(fragment.getString(R.string.offer_more_details_fragment_certificate_item), keypoints.certificate))
            // At most one CO2 key point is shown. NEDC wins when present, and WLTP is used only as
            // a fallback: with both set, only the NEDC row appears. The consumption section below
            // can list both.
            if(keypoints.co2Emission != null){
                keyPoints.add(Pair(fragment.getString(R.string.offer_more_details_fragment_co2_emission_nedc_item), keypoints.co2Emission))
            }else if(keypoints.co2EmissionWltp != null){
                keyPoints.add(Pair(fragment.getString(R.string.offer_more_details_fragment_co2_emission_wltp_item), keypoints.co2EmissionWltp))
            }
            //only if true, conversion bonus is displayed
            if(keypoints.hasConversionBonus){
                // The conversion-bonus row uses a fixed resource text with no argument. The
                // boolean flag only decides whether the row appears.
                keyPoints.add(Pair(fragment.getString(R.string.offer_more_details_fragment_conversion_bonus_item),
                    fragment.getString(R.string.offer_more_details_fragment_conversion_bonus_text)))
            }
            keyPoints.add(Pair(fragment.getString(R.string.offer_more_details_fragment_color_item), keypoints.color))
            keyPoints.add(Pair(fragment.getString(R.string.offer_more_details_fragment_doors_item), keypoints.doors))
            if (keypoints.saddlery != null) {
                keyPoints.add(Pair(fragment.getString(R.string.offer_more_details_fragment_saddlery_item), keypoints.saddlery))
            }
            if (keypoints.expertQuote != null) {
                // Expert quote is the last key point; after it the technical-data sections are
                // built, each in its own list so that empty ones can be skipped.
                keyPoints.add(Pair(fragment.getString(R.string.offer_more_details_fragment_expert_quote_item), keypoints.expertQuote))
            }

            //add technical data
            var technicalDataArray: ArrayList<Pair<String, String?>> = arrayListOf()

            //add dimensions & chassis
            if (technicalData.frame.length != null) {
                // `frame`, `gearbox` and `consumption` are read without safe calls, while
                // `performance`, `engine` and `electric` use `?.`. Only the latter groups may be
                // missing as a whole.
                technicalDataArray.add(Pair(fragment.getString(R.string.offer_more_details_fragment_vehicle_length_item), technicalData.frame.length))
            }
            if (technicalData.frame.width != null) {
                technicalDataArray.add(Pair(fragment.getString(R.string.offer_more_details_fragment_vehicle_width_item), technicalData.frame.width))
            }
            if (technicalData.frame.height != null) {
                technicalDataArray.add(Pair(fragment.getString(R.string.offer_more_details_fragment_vehicle_height_item), technicalData.frame.height))
            }
            if (technicalData.frame.trunkVolume != null) {
                technicalDataArray.add(Pair(fragment.getString(R.string.offer_more_details_fragment_trunk_size_item), technicalData.frame.trunkVolume))
            }
            if (technicalData.frame.fullTrunkVolume != null) {
                technicalDataArray.add(Pair(fragment.getString(R.string.offer_more_details_fragment_full_trunk_size_item), technicalData.frame.fullTrunkVolume))
            }
            // Door count is added unconditionally, so the dimensions list always has at least one
            // row and its header is always shown.
            technicalDataArray.add(Pair(fragment.getString(R.string.offer_more_details_fragment_door_count_item), technicalData.frame.doorCount))
            if (technicalData.frame.seatCount != null) {
                technicalDataArray.add(Pair(fragment.getString(R.string.offer_more_details_fragment_seat_count_item), technicalData.frame.seatCount))
            }
            if (technicalData.frame.weight != null) {
                technicalDataArray.add(Pair(fragment.getString(R.string.offer_more_details_fragment_vehicle_weight_item), technicalData.frame.weight))
            }

            //add gearbox
            var technicalGearBoxArray: ArrayList<Pair<String, String?>> = arrayListOf()
            if (technicalData.gearbox.type != null) {
                technicalGearBoxArray.add(Pair(fragment.getString(R.string.offer_more_details_fragment_gearbox_type_item), technicalData.gearbox.type))
            }
            // The gearbox box row is unconditional, so this section too is never empty. Type and
            // gear count appear only when set.
            technicalGearBoxArray.add(Pair(fragment.getString(R.string.offer_more_details_fragment_gearbox_box_item), technicalData.gearbox.box))
            if (technicalData.gearbox.gearCount != null) {
                technicalGearBoxArray.add(Pair(fragment.getString(R.string.offer_more_details_fragment_gear_count_item), technicalData.gearbox.gearCount))
            }

            //add performances
            val technicalPerformance: ArrayList<Pair<String, String?>> = arrayListOf()
            // When `performance` is null, both checks fail, the list stays empty, and the
            // performances header is skipped further down.
            if (technicalData.performance?.maxSpeed != null) {
                technicalPerformance.add(Pair(fragment.getString(R.string.offer_more_details_fragment_max_speed_item), technicalData.performance?.maxSpeed))
            }
            if (technicalData.performance?.acceleration != null) {
                technicalPerformance.add(Pair(fragment.getString(R.string.offer_more_details_fragment_acceleration_item), technicalData.performance?.acceleration))
            }

            //add consumption
            var technicalConsumptionArray: ArrayList<Pair<String, String?>> = arrayListOf()
            // Unlike the key points, this section may hold both an NEDC and a WLTP CO2 row under
            // the same labels used above.
            if (technicalData.consumption.urbanCycle != null) {
                technicalConsumptionArray.add(Pair(fragment.getString(R.string.offer_more_details_fragment_urban_consumption_item), technicalData.consumption.urbanCycle))
            }
            if (technicalData.consumption.combinedCycle != null) {
                technicalConsumptionArray.add(Pair(fragment.getString(R.string.offer_more_details_fragment_combined_cycle_item), technicalData.consumption.combinedCycle))
            }
            if (technicalData.consumption.extraUrbanCycle != null) {
                technicalConsumptionArray.add(Pair(fragment.getString(R.string.offer_more_details_fragment_extra_urban_cycle_item), technicalData.consumption.extraUrbanCycle))
            }
            if (technicalData.consumption.co2Emission != null) {
                technicalConsumptionArray.add(Pair(fragment.getString(R.string.offer_more_details_fragment_co2_emission_nedc_item), technicalData.consumption.co2Emission))
            }
            if (technicalData.consumption.co2EmissionWltp != null) {
                technicalConsumptionArray.add(Pair(fragment.getString(R.string.offer_more_details_fragment_co2_emission_wltp_item), technicalData.consumption.co2EmissionWltp))
            }

            //add engine
            var technicalEngineArray: ArrayList<Pair<String, String?>> = arrayListOf()
            // A missing `engine` object, as well as any missing field inside it, simply omits the
            // corresponding rows.
            if (technicalData.engine?.cc != null) {
                technicalEngineArray.add(Pair(fragment.getString(R.string.offer_more_details_fragment_cc_item), technicalData.engine?.cc))
            }
            if (technicalData.engine?.horsepower != null) {
                technicalEngineArray.add(Pair(fragment.getString(R.string.offer_more_details_fragment_horsepower_item), technicalData.engine?.horsepower))
            }
            if (technicalData.engine?.taxHorsepower != null) {
                technicalEngineArray.add(Pair(fragment.getString(R.string.offer_more_details_fragment_tax_horsepower_item), technicalData.engine?.taxHorsepower))
            }

            //add battery
            var technicalBatteryArray: ArrayList<Pair<String, String?>> = arrayListOf()
            // Autonomy and capacity reuse the labels of the key-point rows but read from
            // `technicalData.electric`. A vehicle with both sources set shows each label twice,
            // once per section.
            if (technicalData.electric?.batteryAutonomy != null) {
                technicalBatteryArray.add(Pair(fragment.getString(R.string.offer_more_details_fragment_battery_autonomy_item), technicalData.electric?.batteryAutonomy))
            }
            if (technicalData.electric?.batteryCapacity != null) {
                technicalBatteryArray.add(Pair(fragment.getString(R.string.offer_more_details_fragment_battery_capacity_item), technicalData.electric?.batteryCapacity))
            }
            if (technicalData.electric?.batteryType != null) {
                technicalBatteryArray.add(Pair(fragment.getString(R.string.offer_more_details_fragment_battery_type_item), technicalData.electric?.batteryType))
            }
            if (technicalData.electric?.maximumPowerCarElectricalOutlet != null) {
                technicalBatteryArray.add(Pair(fragment.getString(R.string.offer_more_details_fragment_default_charging_power_item), technicalData.electric?.maximumPowerCarElectricalOutlet))
            }
            if (technicalData.electric?.maximumPowerCarDirectCurrent != null) {
                technicalBatteryArray.add(Pair(fragment.getString(R.string.offer_more_details_fragment_max_charging_power_item), technicalData.electric?.maximumPowerCarDirectCurrent))
            }

            //add complete charging time
            var technicalChargingArray: ArrayList<Pair<String, String?>> = arrayListOf()
            // Three charging-time rows, one per kind of outlet. A vehicle whose `electric` is null
            // ends with this list empty and no charging header.
            if (technicalData.electric?.electricalOutlet != null) {
                technicalChargingArray.add(Pair(fragment.getString(R.string.offer_more_details_fragment_home_charging_time_item), technicalData.electric?.electricalOutlet))
            }
            if (technicalData.electric?.homeChargingOutlet != null) {
                technicalChargingArray.add(Pair(fragment.getString(R.string.offer_more_details_fragment_home_outlet_charging_time_item), technicalData.electric?.homeChargingOutlet))
            }
            if (technicalData.electric?.publicChargingStation != null) {
                technicalChargingArray.add(Pair(fragment.getString(R.string.offer_more_details_fragment_public_outlet_charging_time_item), technicalData.electric?.publicChargingStation))
            }

            //a header row is marked with "0" as first value
            if (keyPoints.isNotEmpty()) {
                // Sections are appended in a fixed order: key points, dimensions, gearbox,
                // performances, consumption, engine, battery, charging. Each non-empty list
                // contributes one header row followed by its rows. Because key points always
                // contain several unconditional rows, this first header is always added. For a
                // vehicle with no `electric` data the list ends after the engine section.
                items.add(Pair("0", fragment.getString(R.string.offer_more_details_fragment_key_points_header)))
                items.addAll(keyPoints)
            }
            if (technicalDataArray.isNotEmpty()) {
                items.add(Pair("0", fragment.getString(R.string.offer_more_details_fragment_dimensions_chassis_header)))
                items.addAll(technicalDataArray)
            }
            if (technicalGearBoxArray.isNotEmpty()) {
                items.add(Pair("0", fragment.getString(R.string.offer_more_details_fragment_gearbox_header)))
                items.addAll(technicalGearBoxArray)
            }
            if (technicalPerformance.isNotEmpty()) {
                items.add(Pair("0", fragment.getString(R.string.offer_more_details_fragment_performances_header)))
                items.addAll(technicalPerformance)
            }
            if (technicalConsumptionArray.isNotEmpty()) {
                items.add(Pair("0", fragment.getString(R.string.offer_more_details_fragment_consumption_header)))
                items.addAll(technicalConsumptionArray)
            }
            if (technicalEngineArray.isNotEmpty()) {
                items.add(Pair("0", fragment.getString(R.string.offer_more_details_fragment_engine_header)))
                items.addAll(technicalEngineArray)
            }
            if (technicalBatteryArray.isNotEmpty()) {
                items.add(Pair("0", fragment.getString(R.string.offer_more_details_fragment_battery_header)))
                items.addAll(technicalBatteryArray)
            }
            if (technicalChargingArray.isNotEmpty()) {
                items.add(Pair("0", fragment.getString(R.string.offer_more_details_fragment_complete_charging_header)))
                items.addAll(technicalChargingArray)
            }

            //finalise to fill adapter
            detailAdapter.items = items

            //notify change
            detailAdapter.notifyDataSetChanged()

        }.onFailure {
            // The failure path also hides the loader first, so the UI does not stay in the loading
            // state after an error.
            fragment.hideLoading()
            // `errorDisplay` is nullable. When it is null no error message is shown, but
            // `onLoadFailed` below is still called.
            fragment.errorDisplay?.showError(R.string.error_ws)
            // Runs after the error message, giving the fragment a chance to react to the failed
            // load; the recycler view's adapter is left untouched on this path.
            fragment.onLoadFailed()
        }
    }
}
