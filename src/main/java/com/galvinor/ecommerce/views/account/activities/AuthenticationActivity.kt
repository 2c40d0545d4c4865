package com.galvinor.ecommerce.views.account.activities

import android.view.LayoutInflater
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.databinding.AuthenticationActivityBinding
import com.galvinor.ecommerce.views.account.fragments.LoginFragment
import com.galvinor.ecommerce.views.account.fragments.RegisterFragment
import unnamed.ErrorDisplay
import unnamed.ViewConsumer

class AuthenticationActivity : ErrorDisplay<AuthenticationActivityBinding>() {
    override fun initContent() {
        when (intent.extras?.getString("fragment_mode")) {
            "login_mode" -> replaceFragment(LoginFragment(), "LOGIN")
            "register_mode" -> replaceFragment(RegisterFragment(), "REGISTER")
            else -> finish()
        }
    }

    override fun overrideEnterAnimation() {
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left_fade_out)
    }

    override fun overrideExitAnimation() {
        overridePendingTransition(R.anim.enter_from_left_fade_in, R.anim.exit_to_right)
    }

    override val bindingInflater: ViewConsumer<LayoutInflater, AuthenticationActivityBinding>
        get() = AuthenticationActivityBinding::inflate

    override val containerId: Int
        get() = R.id.fragment_content_layout
}
