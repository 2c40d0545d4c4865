package com.galvinor.ecommerce.views.splash.activities

import android.view.LayoutInflater
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.databinding.SplashActivityBinding
import com.galvinor.ecommerce.views.splash.fragments.SplashFragment
import unnamed.ErrorDisplay

/** The launcher: shows the splash while the app checks for updates and migrates old data. */
class SplashActivity : ErrorDisplay<SplashActivityBinding>() {
    override val bindingInflater: (LayoutInflater) -> SplashActivityBinding
        get() = SplashActivityBinding::inflate

    override val containerId get() = R.id.fragmentContentLayout

    override fun setupFragment() {
        addFragment(SplashFragment(), "SPLASH")
    }
}
