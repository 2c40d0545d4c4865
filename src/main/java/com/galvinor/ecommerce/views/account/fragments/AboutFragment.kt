package com.galvinor.ecommerce.views.account.fragments

import com.galvinor.ecommerce.BuildConfig
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.databinding.AboutFragmentBinding
import java.util.Calendar
import unnamed.AnalyticsScreen
import unnamed.BaseFragment

class AboutFragment : BaseFragment<AboutFragmentBinding>() {
    override fun setupListeners() = binding.run {
        toolbar.title = getString(R.string.about_fragment_title)
        toolbar.setBackButtonListener { backPressed() }

        appVersionTextView.text = getString(
            R.string.about_version,
            BuildConfig.VERSION_NAME,
            BuildConfig.VERSION_CODE
        )
        copyrightTextView.text = getString(
            R.string.about_copyright,
            Calendar.getInstance().get(Calendar.YEAR)
        )
    }

    override fun getScreen(): AnalyticsScreen? = null

    override fun getBindingInflater() = AboutFragmentBinding::inflate
}
