/*
 * Shows the legal information menu. Each entry either stacks a child screen over the activity
 * container or, for tracking, asks the tracking manager to show its preferences on the current
 * activity. Listeners are wired in setupViews and cleared in onDestroyView before the base class
 * handles the view teardown. The screen reports AccountScreen.LEGAL_INFORMATION for analytics.
 */
package com.galvinor.ecommerce.views.account.fragments

import androidx.fragment.app.Fragment
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.common.utils.FragmentAnimation
import com.galvinor.ecommerce.core.analytics.screens.AccountScreen
import com.galvinor.ecommerce.databinding.LegalInformationFragmentBinding
import org.koin.android.ext.android.inject
import com.galvinor.ecommerce.views.common.fragments.BaseFragment
import com.galvinor.ecommerce.views.common.fragments.ViewBindingInflater
import unnamed.TrackingManager

class LegalInformationFragment : BaseFragment<LegalInformationFragmentBinding>() {

    /*==============================================*
     *                  VAL/VAR                     *
     *==============================================*/

    private val trackingManager: TrackingManager by inject()

    /*==============================================*
     *                  FUN/OVERRIDE                *
     *==============================================*/

    override fun setupViews() {
        binding.toolbar.setTitle(getString(R.string.legal_information_fragment_title))

        binding.toolbar.setBackButtonListener {
            errorDisplay?.onBackPressed()
        }

        binding.legalNoticeWidget.setOnClickListener {
            openChildFragment(LegalNoticeFragment.newInstance())
        }

        binding.updateTrackingWidget.setOnClickListener {
            // requireActivity throws IllegalStateException if the fragment is not attached to an
            // activity.
            trackingManager.showPreferences(requireActivity())
        }

        binding.generalTermsWidget.setOnClickListener {
            // Built with its constructor rather than a newInstance factory, and given no
            // arguments; it loads its terms through its own view model.
            openChildFragment(GeneralTermsFragment())
        }

        binding.aboutWidget.setOnClickListener {
            openChildFragment(AboutFragment.newInstance())
        }
    }

    override fun getAnalyticsScreen() = AccountScreen.LEGAL_INFORMATION

    override fun getBindingInflater(): ViewBindingInflater<LegalInformationFragmentBinding> = LegalInformationFragmentBinding::inflate

    override fun onDestroyView() {
        // Clearing the listeners drops lambdas that capture this fragment, so the widgets stop
        // referencing it. This happens before super.onDestroyView, so the binding is read before
        // the base teardown runs.
        binding.legalNoticeWidget.clickListener = null
        binding.updateTrackingWidget.clickListener = null
        binding.generalTermsWidget.clickListener = null
        binding.aboutWidget.clickListener = null

        super.onDestroyView()
    }

    /*==============================================*
     *                  FUN                         *
     *==============================================*/

    fun openChildFragment(fragment: Fragment) {
        // fragment.tag is null for a fragment that has not been added yet, so children opened here
        // get no tag of their own. If errorDisplay is null, the tap does nothing.
        errorDisplay?.addFragment(R.id.mContainerActivity, fragment, FragmentAnimation.ENTER_FROM_RIGHT, fragment.tag)
    }

    /*==============================================*
     *                  COMPANION                   *
     *==============================================*/

    companion object {
        private const val INITIAL_VALUE = 0
    }
}
