/*
 * Base for tabbed screens: it fixes the layout to PagerFragmentBinding, sets up the toolbar, and
 * wires the ViewPager to a PagerContentAdapter fed by the subclass's pagerContent before linking
 * the tab layout to it. Subclasses supply setupViewPager, setupViews and pagerContent.
 */
package com.galvinor.ecommerce.common.pager

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.common.ItineraryClickListener
import com.galvinor.ecommerce.databinding.PagerFragmentBinding
import com.galvinor.ecommerce.views.common.fragments.BaseFragment
import com.galvinor.ecommerce.views.common.fragments.ViewBindingInflater

abstract class PagerFragment : BaseFragment<PagerFragmentBinding>() {

    abstract fun setupViewPager(viewPager: ViewPager)

    abstract override fun setupViews()

    abstract val pagerContent: PagerContent

    final override fun getBindingInflater(): ViewBindingInflater<PagerFragmentBinding> {
        return PagerFragmentBinding::inflate
    }

    final override fun setupToolbar() {

        val title = viewBinding.toolbarCommon.toolbarTitle

        // Subclass view setup runs before the title and back icon are applied.
        setupViews()

        // Set after setupViews, so any title a subclass writes there is replaced.
        title.text = getString(R.string.services_and_delivery)
        context?.run {
            viewBinding.toolbarCommon.toolbar.navigationIcon =
                ContextCompat.getDrawable(this, R.drawable.ic_back_white)
        }

        viewBinding.toolbarCommon.toolbar.setNavigationOnClickListener(
            ItineraryClickListener(this)
        )
    }

    final override fun setupPagerContent() {
        toolbar = viewBinding.toolbarCommon.toolbar

        // Without a context nothing is wired: no adapter and no tabs.
        context?.let {
            // The subclass configures the pager before the adapter is attached.
            setupViewPager(viewBinding.viewPager)
            viewBinding.viewPager.adapter =
                PagerContentAdapter(it, childFragmentManager).apply { pagerContent = this@PagerFragment.pagerContent }
            // Tabs are linked only after the adapter exists, so they come from its pages.
            viewBinding.tabLayout.setupWithViewPager(viewBinding.viewPager)
        }
    }

    companion object {
        const val DEFAULT_PAGE_INDEX = 0
    }
}
