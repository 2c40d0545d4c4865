package com.galvinor.ecommerce.views.account.fragments

import com.galvinor.ecommerce.BuildConfig
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.databinding.AboutFragmentBinding
import java.util.Calendar
import com.galvinor.ecommerce.core.analytics.AnalyticsScreen
import com.galvinor.ecommerce.views.common.fragments.BaseFragment
import com.galvinor.ecommerce.views.common.fragments.ViewBindingInflater

class AboutFragment : BaseFragment<AboutFragmentBinding>() {
    override fun setupViews() = binding.run {
        toolbar.title = getString(R.string.about_fragment_title)
        toolbar.setBackButtonListener { onBackPressed() }

        // Both values are fixed at build time; about_version must accept two format arguments in
        // this order.
        appVersionTextView.text = getString(
            R.string.about_version,
            BuildConfig.VERSION_NAME,
            BuildConfig.VERSION_CODE
        )
        // The year is read from the device clock when the views are set up.
        copyrightTextView.text = getString(
            R.string.about_copyright,
            Calendar.getInstance().get(Calendar.YEAR)
        )
    }

    override fun getAnalyticsScreen(): AnalyticsScreen? = null

    override fun getBindingInflater(): ViewBindingInflater<AboutFragmentBinding> = AboutFragmentBinding::inflate

    companion object {
        /**
         * Takes no arguments, so no state is passed in.
         */
        fun newInstance() = AboutFragment()
    }
}
