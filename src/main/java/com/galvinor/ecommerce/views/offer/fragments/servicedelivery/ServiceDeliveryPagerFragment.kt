/*
 * Pager screen with two tabs, services and delivery first, then protections. Each tab is built by
 * a factory that hands the new page this pager's own arguments.
 */
package com.galvinor.ecommerce.views.offer.fragments.servicedelivery

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.common.pager.PagerContent
import com.galvinor.ecommerce.common.pager.PagerFragment

/** Services and delivery: the delivery agencies and the protection packs, a tab each, given this screen's arguments. */
class ServiceDeliveryPagerFragment : PagerFragment() {
    override fun setupViews() {}

    override fun setupViewPager(viewPager: ViewPager) {
        // Keeps every tab alive off screen, so switching tabs rebuilds neither page. With the two
        // tabs here the limit is 2.
        viewPager.offscreenPageLimit = pagerContent.pages.size
    }

    override val pagerContent
        get() = PagerContent(listOf(tab(R.string.services_delivery_tab, ::ServiceDeliveryFragment), tab(R.string.protections_tab, ::ProtectionsFragment)))

    private fun tab(title: Int, fragment: () -> Fragment) = getString(title) to { fragment().apply { arguments = this@ServiceDeliveryPagerFragment.arguments } }
}
