/*
 * Gives the login screen a navigation action to the password reset screen that carries an email.
 * The private constructor and the private action type leave the companion factory as the only way
 * to get one.
 */
package com.galvinor.ecommerce.views.account.fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import com.galvinor.ecommerce.R

/** What Safe Args generates from res/xml/login_navigation.xml: the login screen's navigation actions. */
class LoginFragmentDirections private constructor() {
    private data class ActionLoginFragmentToResetPasswordFragment(val email: String) : NavDirections {
        override fun getActionId() = R.id.action_loginFragment_to_resetPasswordFragment

        /**
         * The key "email" must match the argument name the reset screen reads.
         */
        override fun getArguments() = Bundle().apply { putString("email", email) }
    }

    companion object {
        fun actionLoginFragmentToResetPasswordFragment(email: String): NavDirections =
            ActionLoginFragmentToResetPasswordFragment(email)
    }
}
