/*
 * Pager adapter with one page per listed page type, in list order. The mechanical page gets the
 * whole condition as an argument. Exterior and interior pages get only their own diagram URL and
 * captions.
 */
package com.galvinor.ecommerce.views.offer.fragments.vehiclestate

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.galvinor.ecommerce.models.app.offer.AppVehicleCondition
import com.galvinor.ecommerce.viewmodels.offer.models.VehicleStatePageType

class VehicleStatePagerAdapter(
    fragment: Fragment,
    private val pageTypes: List<VehicleStatePageType>,
    private val condition: AppVehicleCondition
) : FragmentStateAdapter(fragment) {
    override fun getItemCount() = pageTypes.size

    override fun createFragment(position: Int): Fragment = when (pageTypes[position]) {
        VehicleStatePageType.MECHANICAL ->
            VehicleStateMechanicalFragment().apply { arguments = bundleOf("condition_vehicle_parameter" to condition) }
        VehicleStatePageType.EXTERIOR -> damages(condition.exterior)
        VehicleStatePageType.INTERIOR -> damages(condition.interior)
    }

    /**
     * A missing damages section still yields a page, with a null diagram URL and an empty caption
     * list.
     */
    private fun damages(damages: AppVehicleCondition.Damages?) =
        VehicleStateDamagesFragment.newInstance(damages?.diagramUrl, damages?.captions.orEmpty())
}
