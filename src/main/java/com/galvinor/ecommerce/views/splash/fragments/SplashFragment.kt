/*
 * Runs the splash screen by fading the logo in and then deciding, from the update message the view
 * model emits, whether to offer a Play in-app update for the running build. Whether the update
 * check is skipped, fails, is cancelled or returns, control reaches migrateValuation. That runs
 * the valuation migration and then the customer migration, and schedules the fade-out whichever
 * way each one ends. The fade-out is posted to the main looper after a delay, and its end listener
 * opens MainActivity and finishes the current activity. A shared-preferences flag, keyed by the
 * alert's build, keeps a non-blocking alert from being offered twice.
 */
package com.galvinor.ecommerce.views.splash.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.os.Handler
import android.os.Looper
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.lifecycle.lifecycleScope
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.core.models.remoteconfig.UpdateMessageRemoteConfigAppModel
import com.galvinor.ecommerce.databinding.SplashFragmentBinding
import com.galvinor.ecommerce.viewmodels.splash.SplashViewModel
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import kotlin.jvm.internal.Ref
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.galvinor.ecommerce.core.analytics.AnalyticsScreen
import com.galvinor.ecommerce.views.common.fragments.BaseFragment
import com.galvinor.ecommerce.views.common.fragments.ViewBindingInflater
import com.galvinor.ecommerce.views.home.activities.MainActivity
import unnamed.BuildUpdatePreferences

class SplashFragment : BaseFragment<SplashFragmentBinding>() {
    private val viewModel by viewModel<SplashViewModel>()

    private val fadeDuration = 1500L
    private val navigationDelay = 1500L
    /**
     * Passed to startUpdateFlowForResult and matched in onActivityResult to recognise the update
     * flow's result.
     */
    private val updateRequestCode = 42

    /**
     * Only the end of the fade-out acts; if the fragment has no activity by then, no navigation
     * happens.
     */
    private class FadeOutListener(private val fragment: SplashFragment) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {}
        override fun onAnimationEnd(animation: Animation?) {
            fragment.activity?.run { startActivity(Intent(this, MainActivity::class.java)); finish() }
        }
        override fun onAnimationRepeat(animation: Animation?) {}
    }

    private class FadeInListener(private val fragment: SplashFragment) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {}
        override fun onAnimationEnd(animation: Animation?) {}
        override fun onAnimationRepeat(animation: Animation?) {}
    }

    /**
     * Reads the binding when the runnable fires, not when it is posted.
     */
    private class DelayedRunnable(
        private val fragment: SplashFragment,
        private val animation: Animation
    ) : Runnable {
        override fun run() {
            fragment.binding.splashImageView.startAnimation(animation)
        }
    }

    /**
     * The ref holds this same listener instance, assigned right after construction, so it can
     * unregister itself.
     */
    private class UpdateInstallListener(
        private val fragment: SplashFragment,
        private val ref: Ref.ObjectRef<InstallStateUpdatedListener>,
        private val manager: AppUpdateManager
    ) : InstallStateUpdatedListener {
        override fun onStateUpdate(state: InstallState) {
            // A finished flexible download is installed through completeUpdate once the listener
            // is removed.
            if (state.installStatus() == InstallStatus.DOWNLOADED) {
                manager.unregisterListener(ref.element)
                manager.completeUpdate()
            }
            // Failure or cancellation only detaches the listener; it does not start the
            // migrations.
            if (state.installStatus() == InstallStatus.FAILED || state.installStatus() == InstallStatus.CANCELED) {
                manager.unregisterListener(ref.element)
            }
        }
    }

    /**
     * A refused or cancelled update re-runs the message check. A non-blocking alert is already
     * flagged in preferences, so it goes straight to migration. A blocking alert is never flagged,
     * so it is offered again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == updateRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                migrateValuation()
            } else {
                viewModel.updateMessage.value?.let(::handleUpdateMessage) ?: migrateValuation()
            }
        }
    }

    override fun setupViews() {
        context?.let {
            val fadeInAnimation = AnimationUtils.loadAnimation(it, R.anim.fade_in)
            fadeInAnimation.duration = fadeDuration
            fadeInAnimation.setAnimationListener(FadeInListener(this))
            binding.splashImageView.startAnimation(fadeInAnimation)
        }

        // Null emissions are ignored, so the migrations do not start until a non-null message
        // arrives.
        lifecycleScope.launchWhenStarted {
            viewModel.updateMessage.collect { it?.let(::handleUpdateMessage) }
        }
    }

    /**
     * Both outcomes of the valuation migration lead to the customer migration, and both of its
     * outcomes lead to the fade-out. Each step waits until the fragment is resumed.
     */
    private fun migrateValuation() {
        lifecycleScope.launchWhenResumed {
            viewModel.migrateValuation()
                .onSuccess {
                    lifecycleScope.launchWhenResumed {
                        viewModel.migrateCustomer()
                            .onSuccess { fadeOutAndNavigate(this@SplashFragment) }
                            .onFailure { fadeOutAndNavigate(this@SplashFragment) }
                    }
                }
                .onFailure {
                    lifecycleScope.launchWhenResumed {
                        viewModel.migrateCustomer()
                            .onSuccess { fadeOutAndNavigate(this@SplashFragment) }
                            .onFailure { fadeOutAndNavigate(this@SplashFragment) }
                    }
                }
        }
    }

    private fun handleUpdateMessage(message: UpdateMessageRemoteConfigAppModel) {
        // With a last valid build of 250, 260 >= 250, so only an exact match in the blocked list
        // gives an alert. With 270, the last valid build itself is the alert.
        val activeBuild = 260
        // Up to date builds only get an alert when listed as blocked; older builds get the last valid one
        val alert = if (activeBuild >= message.androidLastValidBuild.build) {
            message.androidBlockedBuilds.firstOrNull { it.build == activeBuild }
        } else {
            message.androidLastValidBuild
        }

        // If there is no activity, the safe call yields null, which is not true, so the alert
        // still counts as unseen.
        val shouldShow = message.isEnabled && alert != null && activity?.getSharedPreferences(
            BuildUpdatePreferences::class.java.canonicalName,
            Context.MODE_PRIVATE
        )?.getBoolean("build_${alert.build}", false) != true

        // The repeated null check lets alert be used as non-null in the branches below.
        if (!shouldShow || alert == null) {
            migrateValuation()
        } else if (context == null) {
            migrateValuation()
        } else {
            // The context was non-null in the check just above.
            val context = requireContext()
            val appUpdateManager = AppUpdateManagerFactory.create(context)
            val appUpdateInfoTask = appUpdateManager.appUpdateInfo
            val updateListener = Ref.ObjectRef<InstallStateUpdatedListener>()
            updateListener.element = UpdateInstallListener(this, updateListener, appUpdateManager)

            // With no activity, or if the intent cannot be sent, the screen moves on to migration.
            // Otherwise the result comes back through onActivityResult.
            fun startUpdateFlow(appUpdateInfo: AppUpdateInfo, updateType: Int) {
                try {
                    activity?.let {
                        appUpdateManager.startUpdateFlowForResult(
                            appUpdateInfo,
                            updateType,
                            requireActivity(),
                            updateRequestCode
                        )
                    } ?: migrateValuation()
                } catch (e: IntentSender.SendIntentException) {
                    migrateValuation()
                }
            }

            // Runs asynchronously after handleUpdateMessage returns, so the preference write below
            // happens first.
            appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
                when (appUpdateInfo.updateAvailability()) {
                    UpdateAvailability.UPDATE_AVAILABLE -> {
                        when {
                            // An immediate update is used only for a blocking alert. Otherwise a
                            // flexible update is tried, with the install listener attached.
                            alert.isBlocking && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE) -> {
                                startUpdateFlow(appUpdateInfo, AppUpdateType.IMMEDIATE)
                            }
                            appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE) -> {
                                appUpdateManager.registerListener(updateListener.element)
                                startUpdateFlow(appUpdateInfo, AppUpdateType.FLEXIBLE)
                            }
                            else -> migrateValuation()
                        }
                    }
                    // Resumes an immediate update that is already running.
                    UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS -> {
                        appUpdateManager.registerListener(updateListener.element)
                        startUpdateFlow(appUpdateInfo, AppUpdateType.IMMEDIATE)
                    }
                    else -> migrateValuation()
                }
            }
            // If update info cannot be fetched, the screen continues as if no update existed.
            appUpdateInfoTask.addOnFailureListener { migrateValuation() }

            // Only non-blocking alerts are marked as seen, so a blocking alert is checked on every
            // launch.
            if (!alert.isBlocking) {
                activity?.let {
                    val prefs = it.getSharedPreferences(BuildUpdatePreferences::class.java.canonicalName, Context.MODE_PRIVATE)
                    prefs.edit().apply {
                        putBoolean("build_${alert.build}", true)
                        apply()
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Lives in the companion, so the fragment is passed in explicitly for its context and
         * durations.
         */
        private fun fadeOutAndNavigate(fragment: SplashFragment) {
            val duration = fragment.fadeDuration
            fragment.context?.let {
                val fadeOutAnimation = AnimationUtils.loadAnimation(it, R.anim.fade_out)
                fadeOutAnimation.duration = duration
                fadeOutAnimation.setAnimationListener(FadeOutListener(fragment))
                // The fade-out starts after navigationDelay (1500 ms) and runs fadeDuration (1500
                // ms), so navigation comes about 3000 ms after the migrations finish.
                Handler(Looper.getMainLooper()).postDelayed(
                    DelayedRunnable(fragment, fadeOutAnimation),
                    fragment.navigationDelay
                )
            }
        }
    }

    /**
     * Gives the base class the generated inflate function for this layout.
     */
    override fun getBindingInflater(): ViewBindingInflater<SplashFragmentBinding> = SplashFragmentBinding::inflate
    override fun getAnalyticsScreen(): AnalyticsScreen? = null
}
