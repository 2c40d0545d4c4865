/*
 * Runs the email and password login screen hosted by AuthenticationActivity. setupViews wires the
 * widgets, prefills the email from arguments and registers a back-press handler with errorDisplay,
 * and onDestroyView undoes those listeners and that registration. A login tap shows a spinner and
 * awaits viewModel.login in a lifecycle coroutine. On success the activity's caller gets RESULT_OK
 * with two extras copied from the launch intent; on failure the error is logged and mapped to a
 * message. onAttach must run before a successful login uses the activity reference.
 */
package com.galvinor.ecommerce.views.account.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.core.ErrorMapper
import com.galvinor.ecommerce.core.analytics.AnalyticsScreen
import com.galvinor.ecommerce.core.analytics.events.AccountEvent
import com.galvinor.ecommerce.core.analytics.events.LoginEvent
import com.galvinor.ecommerce.core.analytics.screens.AccountScreen
import com.galvinor.ecommerce.core.ws.exceptions.NetworkException
import com.galvinor.ecommerce.core.ws.exceptions.NoNetworkException
import com.galvinor.ecommerce.databinding.LoginFragmentBinding
import com.galvinor.ecommerce.viewmodels.account.LoginViewModel
import com.galvinor.ecommerce.views.account.activities.AuthenticationActivity
import com.galvinor.ecommerce.views.common.BackPressHandler
import com.galvinor.ecommerce.views.common.fragments.BaseFragment
import com.galvinor.ecommerce.views.common.fragments.ViewBindingInflater
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.ConverterLogger

class LoginFragment : BaseFragment<LoginFragmentBinding>() {
    companion object {
        /**
         * Fallback code for failures that are not NetworkException; it never equals 401, so such
         * errors reach the generic message.
         */
        const val UNSET_CODE = 0
    }

    private val viewModel: LoginViewModel by viewModel()
    private val errorReporter: ConverterLogger by inject()
    /**
     * Assigned only in setupViews and read in onDestroyView, so setupViews must have run before
     * the view is destroyed, or the lateinit access throws.
     */
    private lateinit var backPressHandler: BackPressHandler

    private lateinit var authenticationActivity: AuthenticationActivity

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the fragment is attached to any other activity.
        authenticationActivity = context as AuthenticationActivity
    }

    override fun onDestroyView() {
        // Replacing each listener with null or an empty lambda drops the closures that capture
        // this fragment and its binding.
        binding.toolbar.setBackButtonListener(null)
        binding.emailEditTextWidget.setEditTextChangedListener {}
        binding.passwordEditTextWidget.setEditTextChangedListener {}
        binding.loginButton.setOnClickButtonListener {}

        errorDisplay?.unregisterBackPressHandler(backPressHandler)
        super.onDestroyView()
    }

    override fun setupViews() {
        binding.toolbar.setBackButtonListener {
            activity?.onBackPressed()
        }

        backPressHandler = BackPressHandler(this, 0)
        // The non-null assertion throws if errorDisplay is null at setup; onDestroyView
        // unregisters this same handler.
        errorDisplay!!.registerBackPressHandler(backPressHandler)

        // Both field listeners track an event only when the callback's Boolean is true.
        binding.emailEditTextWidget.setEditTextChangedListener {
            if (it) {
                analytics.trackEvent(event = LoginEvent.EMAIL_SELECTED)
            }
        }
        binding.passwordEditTextWidget.setEditTextChangedListener {
            if (it) {
                analytics.trackEvent(event = LoginEvent.PASSWORD_SELECTED)
            }
        }
        binding.forgotPasswordTextView.setOnClickListener {
            val action =
                LoginFragmentDirections.actionLoginFragmentToResetPasswordFragment(
                    binding.emailEditTextWidget.getText()
                )

            findNavController().navigate(action)
        }
        binding.loginButton.setOnClickButtonListener {
            onLoginClicked()
        }

        // Without the email_parameter argument the plain login title is shown; with it, the
        // email-already-used title is shown and the field is prefilled with that value.
        arguments?.getString("email_parameter").run {
            if (this == null) {
                binding.titleTextView.text = getString(R.string.login_fragment_login_title)
            } else {
                binding.titleTextView.text =
                    getString(R.string.login_fragment_email_already_used_title)
                binding.emailEditTextWidget.setText(this)
            }
        }
    }

    private fun onLoginClicked() {
        analytics.trackEvent(event = LoginEvent.LOGIN_CLICKED)

        val email = binding.emailEditTextWidget.getText()
        val password = binding.passwordEditTextWidget.getText()

        binding.loginButton.showSpinner()
        // launchWhenStarted pauses the block whenever the lifecycle drops below STARTED, and
        // lifecycleScope cancels it when the fragment is destroyed.
        lifecycleScope.launchWhenStarted {
            val result = viewModel.login(email, password)

            if (result.isSuccess) {
                binding.loginButton.hideSpinner()
                analytics.trackEvent(event = AccountEvent.LOGIN_SUCCESS)

                val resultIntent = Intent()
                // A missing extra is stored as null, so the caller gets back the same
                // fragment_mode and authentication_origin values the activity was launched with.
                resultIntent.putExtra(
                    "fragment_mode",
                    authenticationActivity.intent.extras?.getString("fragment_mode")
                )
                resultIntent.putExtra(
                    "authentication_origin",
                    authenticationActivity.intent.extras?.getString("authentication_origin")
                )
                authenticationActivity.setResult(Activity.RESULT_OK, resultIntent)
                authenticationActivity.finish()
            }
            result.exceptionOrNull()?.let {
                println(it.toString())
                errorReporter.logger.logException(
                    it,
                    "login",
                    mapOf("network" to ErrorMapper.toMap(it))
                )
                binding.loginButton.hideSpinner()

                // For example, a NetworkException with code 401 gives the wrong-password message,
                // a NoNetworkException is matched first whatever its code, and anything else falls
                // to R.string.error_ws.
                val code = (it as? NetworkException)?.code ?: UNSET_CODE
                when {
                    it is NoNetworkException -> errorDisplay?.showNoNetworkError()
                    code == 401 -> errorDisplay?.showError(R.string.login_fragment_wrong_password)
                    else -> errorDisplay?.showError(R.string.error_ws)
                }
            }
        }
    }

    override fun getBindingInflater(): ViewBindingInflater<LoginFragmentBinding> =
        LoginFragmentBinding::inflate

    override fun getAnalyticsScreen(): AnalyticsScreen = AccountScreen.LOGIN
}
