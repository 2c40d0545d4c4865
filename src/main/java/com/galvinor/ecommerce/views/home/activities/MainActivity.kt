package com.galvinor.ecommerce.views.home.activities

import android.view.LayoutInflater
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.databinding.MainActivityBinding
import unnamed.ErrorDisplay

/** The main screen: hosts the home and the screens opened from it in its container. */
class MainActivity : ErrorDisplay<MainActivityBinding>() {
    override val bindingInflater: (LayoutInflater) -> MainActivityBinding
        get() = MainActivityBinding::inflate

    override val containerId get() = R.id.mContainerActivity
}
