/*
 * Chooses the account screen from the "fragment_mode" extra. It also supplies the layout binding,
 * the container id and the slide transitions that the ErrorDisplay base class asks for.
 */
package com.galvinor.ecommerce.views.account.activities

import android.view.LayoutInflater
import androidx.navigation.fragment.NavHostFragment
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.databinding.AuthenticationActivityBinding
import com.galvinor.ecommerce.views.account.fragments.RegisterFragment
import unnamed.ErrorDisplay

class AuthenticationActivity : ErrorDisplay<AuthenticationActivityBinding>() {
    override fun setupFragment() {
        // Only "login_mode" and "register_mode" show a screen. A missing extras bundle, a missing
        // key or any other value finishes the activity without adding a fragment.
        when (intent.extras?.getString("fragment_mode")) {
            "login_mode" -> replaceFragment(NavHostFragment.create(R.xml.login_navigation), "LOGIN")
            "register_mode" -> replaceFragment(RegisterFragment(), "REGISTER")
            else -> finish()
        }
    }

    override fun enterAnimation() {
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left_fade_out)
    }

    override fun exitAnimation() {
        overridePendingTransition(R.anim.enter_from_left_fade_in, R.anim.exit_to_right)
    }

    override val bindingInflater: (LayoutInflater) -> AuthenticationActivityBinding
        get() = AuthenticationActivityBinding::inflate

    override val containerId: Int
        get() = R.id.fragment_content_layout
}
