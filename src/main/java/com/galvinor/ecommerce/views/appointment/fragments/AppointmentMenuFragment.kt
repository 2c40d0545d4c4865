/*
 * Shows a menu of three appointment types and opens the detail screen for the chosen one once a
 * customer is available. Picking a type stores it in selectedAppointmentType, then loads the
 * customer through the view model. If a customer exists, the detail fragment opens. If there is
 * none, an authentication dialog appears, and its success callback runs the same flow again. A
 * failed load shows an error message. The stored type lets both the activity-result callback and
 * the dialog callback reopen the last choice.
 */
package com.galvinor.ecommerce.views.appointment.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.databinding.AppointmentMenuFragmentBinding
import com.galvinor.ecommerce.models.app.appointment.AppAppointment
import com.galvinor.ecommerce.viewmodels.appointment.AppointmentMenuViewModel
import com.galvinor.ecommerce.views.account.activities.AuthenticationActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.galvinor.ecommerce.core.analytics.AnalyticsScreen
import com.galvinor.ecommerce.views.common.fragments.BaseFragment
import com.galvinor.ecommerce.views.common.fragments.ViewBindingInflater
import unnamed.AuthenticationCallback
import unnamed.AuthenticationDialogFragment

class AppointmentMenuFragment :
    BaseFragment<AppointmentMenuFragmentBinding>() {

    companion object Launcher {
        /**
         * Does nothing when the fragment has no context; otherwise it uses the launcher created in
         * onAttach, so calling it before onAttach would throw on the uninitialized lateinit.
         */
        fun startAuthentication(fragment: AppointmentMenuFragment, mode: String) {
            fragment.context?.let {
                val intent = Intent(it, AuthenticationActivity::class.java)
                intent.putExtra("fragment_mode", mode)
                fragment.activityResultLauncher.launch(intent)
            }
        }
    }

    private val viewModel: AppointmentMenuViewModel by viewModel()

    private lateinit var activityResultLauncher: ActivityResultLauncher<Intent>

    override fun getBindingInflater(): ViewBindingInflater<AppointmentMenuFragmentBinding> = AppointmentMenuFragmentBinding::inflate

    override fun getAnalyticsScreen(): AnalyticsScreen? = null

    /**
     * Set only by showAppointmentDetail; a RESULT_OK arriving before any menu pick would read it
     * uninitialized and throw.
     */
    private lateinit var selectedAppointmentType: AppAppointment.Type

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Registered in onAttach because the Activity Result API requires registration before the
        // fragment reaches STARTED. Only RESULT_OK reopens the detail screen for the last picked
        // type; any other result code is ignored.
        activityResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) showAppointmentDetail(selectedAppointmentType)
        }
    }

    override fun onDestroyView() {
        // Removes the click lambdas, which capture this fragment, from the views that are going
        // away.
        binding.buyAndSellAppointmentMenuWidget.setOnClickListener(null)
        binding.buyAppointmentMenuWidget.setOnClickListener(null)
        binding.sellAppointmentMenuWidget.setOnClickListener(null)

        super.onDestroyView()
    }

    override fun setupViews() {
        binding.apply {
            toolbar.setTitle(getString(R.string.appointment_agency_title))
            toolbar.setBackButtonListener {
                parentFragmentManager.popBackStack()
            }

            buyAndSellAppointmentMenuWidget.setOnClickListener {
                showAppointmentDetail(AppAppointment.Type.AGENCY)
            }
            buyAppointmentMenuWidget.setOnClickListener {
                showAppointmentDetail(AppAppointment.Type.ITINERARY)
            }
            sellAppointmentMenuWidget.setOnClickListener {
                showAppointmentDetail(AppAppointment.Type.CALENDAR)
            }
        }
    }

    private fun showAppointmentDetail(type: AppAppointment.Type) {
        selectedAppointmentType = type

        // The block runs only while the fragment is resumed and pauses when it drops below
        // RESUMED, so the fragment add and the dialog show never happen while it is paused.
        lifecycleScope.launchWhenResumed {
            viewModel.getCustomer().onSuccess {
                if (it != null) {
                    errorDisplay?.addFragment(
                        AppointmentDetailFragment.newInstance(selectedAppointmentType, null, null),
                        "APPOINTMENT_DETAIL"
                    )
                } else {
                    // No customer yet: ask for authentication first
                    errorDisplay?.supportFragmentManager?.let { fragmentManager ->
                        AuthenticationDialogFragment().apply {
                            arguments = Bundle().apply {
                                putString("authentication_origin", "appointment_origin")
                            }
                            // Goes back through showAppointmentDetail instead of opening the
                            // detail directly, so the customer is loaded again and the same null
                            // check applies after sign-in.
                            callback = object : AuthenticationCallback {
                                override fun onAuthenticationSuccess() {
                                    showAppointmentDetail(selectedAppointmentType)
                                }
                            }
                            show(fragmentManager, "AUTHENTICATION")
                        }
                    }
                }
            }.onFailure {
                // Any failure from getCustomer ends here with one generic message and no retry.
                errorDisplay?.showError(R.string.error_ws)
            }
        }
    }
}
