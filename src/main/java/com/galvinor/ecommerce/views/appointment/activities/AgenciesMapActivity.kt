/*
 * Hosts the agencies map screen. setupFragment reads two string extras and, when both are present,
 * adds a map fragment to the container that carries them under the same keys. It then registers
 * the activity as its own back-press handler. A back press unregisters it, sets a cancelled result
 * and finishes, and onDestroy unregisters it as well, so the handler is removed on either exit
 * path.
 */
package com.galvinor.ecommerce.views.appointment.activities

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import androidx.core.os.bundleOf
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.databinding.AgenciesMapActivityBinding
import com.galvinor.ecommerce.views.appointment.fragments.AgenciesMapFragment
import unnamed.ErrorDisplay
import unnamed.BackNavigable

/**
 * Shows the agencies map for the agency id and zip code passed in the intent
 */
class AgenciesMapActivity : ErrorDisplay<AgenciesMapActivityBinding>(), BackNavigable {

    override fun enterAnimation() {
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left_fade_out)
    }

    override fun exitAnimation() {
        overridePendingTransition(R.anim.enter_from_left_fade_in, R.anim.exit_to_right)
    }

    override val bindingInflater: (LayoutInflater) -> AgenciesMapActivityBinding
        get() = AgenciesMapActivityBinding::inflate

    override val containerId get() = R.id.fragmentContentLayout

    override fun setupFragment() {
        // Both values are nullable: a missing intent, missing extras or a missing key each give
        // null.
        val agencyIdParam = intent?.extras?.getString("agency_id_parameter")
        val agencyZipCode = intent?.extras?.getString("agency_zip_code_parameter")

        // The map is only shown when both parameters are present
        if (agencyIdParam != null && agencyZipCode != null) {
            // The fragment gets the values under the same keys the activity read them from.
            addFragment(
                fragment = AgenciesMapFragment().apply {
                    arguments = bundleOf(
                        "agency_id_parameter" to agencyIdParam,
                        "agency_zip_code_parameter" to agencyZipCode
                    )
                },
                tag = "AGENCIES_MAP"
            )
        }

        // Registration happens even when no fragment was added, so a back press still closes the
        // activity with a cancelled result.
        registerBackPressHandler(this)
    }

    override fun handleBack(): Boolean {
        unregisterBackPressHandler(this)
        val data = Intent()
        // The result intent carries no extras, so the caller only learns that the screen was
        // cancelled.
        setResult(Activity.RESULT_CANCELED, data)
        finish()
        return false
    }

    override fun onDestroy() {
        // Unregistering again here covers exits that do not go through handleBack.
        unregisterBackPressHandler(this)
        super.onDestroy()
    }
}
