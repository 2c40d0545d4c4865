package com.galvinor.ecommerce.views.home.activities

import android.view.LayoutInflater
import androidx.core.view.isVisible
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.common.FragmentName
import com.galvinor.ecommerce.common.utils.FragmentAnimation
import com.galvinor.ecommerce.databinding.MainActivityBinding
import com.galvinor.ecommerce.views.account.fragments.AccountFragment
import com.galvinor.ecommerce.views.home.fragments.HomeFragment
import unnamed.ErrorDisplay

/** The main screen: hosts the home and the screens opened from it in its container. */
class MainActivity : ErrorDisplay<MainActivityBinding>() {
    override val bindingInflater: (LayoutInflater) -> MainActivityBinding
        get() = MainActivityBinding::inflate

    override val containerId get() = R.id.mContainerActivity

    override fun setupFragment() {
        addFragment(HomeFragment(), FragmentName.HOME.name)
    }

    /** The account button over the first page opens the account menu. */
    override fun setupToolbar() {
        viewBinding.accountMenuButton.setOnClickListener {
            addFragment(containerId, AccountFragment(), FragmentAnimation.ENTER_FROM_RIGHT, FragmentName.ACCOUNT.name)
        }
        supportFragmentManager.addOnBackStackChangedListener {
            viewBinding.accountMenuButton.isVisible = supportFragmentManager.backStackEntryCount == 0
        }
    }
}
