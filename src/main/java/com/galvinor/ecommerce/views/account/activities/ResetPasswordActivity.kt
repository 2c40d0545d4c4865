/*
 * Pulls a password-reset token out of a link and hands it to ResetPasswordFragment as an argument.
 * When no token can be found, it opens SplashActivity instead.
 */
package com.galvinor.ecommerce.views.account.activities

import android.view.LayoutInflater
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.databinding.ResetPasswordActivityBinding
import com.galvinor.ecommerce.views.account.fragments.ResetPasswordFragment
import com.galvinor.ecommerce.views.splash.activities.SplashActivity
import unnamed.ErrorDisplay
import androidx.core.os.bundleOf
import unnamed.startActivity

class ResetPasswordActivity : ErrorDisplay<ResetPasswordActivityBinding>() {
    override fun setupFragment() {
        var resetToken: String? = null

        // The token sits between "reset/" and "?cmpid" in the link URL
        (intent?.extras?.getString("url_parameter") ?: intent?.dataString)?.let {
            val resetIndex = it.indexOf("reset/")
            // The 6 skips the length of "reset/". For ".../reset/abc?cmpid=x" the substring starts
            // at "a" and stops before "?", giving "abc".
            val indexFrom = resetIndex + 6
            val indexTo = it.indexOf("?cmpid")

            if (resetIndex != -1 && indexTo != -1) {
                resetToken = it.substring(indexFrom, indexTo)
            }
        }

        if (resetToken != null) {
            replaceFragment(ResetPasswordFragment().apply {
                arguments = bundleOf("token_parameter" to resetToken!!)
            }, "RESET_PASSWORD")
        } else {
            // With no token, the splash screen is started and this activity is finished, so no
            // reset screen is shown.
            startActivity(SplashActivity::class.java)
            finish()
        }
    }

    override val bindingInflater: (LayoutInflater) -> ResetPasswordActivityBinding
        get() = ResetPasswordActivityBinding::inflate

    override val containerId: Int
        get() = R.id.fragment_content_layout
}
