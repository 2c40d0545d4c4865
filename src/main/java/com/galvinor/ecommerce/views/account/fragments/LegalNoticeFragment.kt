/*
 * Shows a fixed legal notice screen: setupViews titles the toolbar, routes its back button to the
 * host activity and renders a markdown asset, while the binding inflater and analytics screen are
 * handed to BaseFragment through the two overrides.
 */
package com.galvinor.ecommerce.views.account.fragments

import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.core.analytics.AnalyticsScreen
import com.galvinor.ecommerce.core.analytics.screens.AccountScreen
import com.galvinor.ecommerce.databinding.LegalNoticeFragmentBinding
import com.galvinor.ecommerce.views.common.fragments.BaseFragment
import com.galvinor.ecommerce.views.common.fragments.ViewBindingInflater
import org.billthefarmer.markdown.MarkdownView

class LegalNoticeFragment : BaseFragment<LegalNoticeFragmentBinding>() {
    companion object {
        const val DEFAULT_INT = 0

        /**
         * Takes no arguments, so the fragment carries no state from its caller.
         */
        fun newInstance() = LegalNoticeFragment()
    }

    override fun setupViews() {
        binding.toolbar.title = getString(R.string.legal_notice_fragment_title)
        binding.toolbar.setBackButtonListener {
            // The safe call skips the press when the fragment is no longer attached to an
            // activity.
            activity?.onBackPressed()
        }

        // Loads the bundled terms of use markdown asset into the view
        binding.markdownView.loadMarkdownFile(
            null,
            "file:///android_asset/aramis_auto_cgu_mobile.md",
            null,
            null
        )
    }

    override fun getBindingInflater(): ViewBindingInflater<LegalNoticeFragmentBinding> =
        LegalNoticeFragmentBinding::inflate

    override fun getAnalyticsScreen(): AnalyticsScreen = AccountScreen.LEGAL_NOTICE
}
