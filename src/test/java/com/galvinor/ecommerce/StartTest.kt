/*
 * Runs the splash screen under Robolectric with an update message set in remote config, then
 * checks which build alerts it records and that it still moves on to the main screen. Each test
 * stores a message with Gson under the update-message key before building the activity. It then
 * waits with runUntil for a recorded alert or a started activity.
 */
package com.galvinor.ecommerce

import android.content.Context
import com.galvinor.ecommerce.core.models.remoteconfig.BuildRemoteConfigAppModel
import com.galvinor.ecommerce.core.models.remoteconfig.UpdateMessageRemoteConfigAppModel
import com.galvinor.ecommerce.repositories.remoteconfig.RemoteConfigRepository
import com.galvinor.ecommerce.views.home.activities.MainActivity
import com.galvinor.ecommerce.views.splash.activities.SplashActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import unnamed.BuildUpdatePreferences

class StartTest : AppTest() {

    /**
     * The message is set before setup() drives the splash through its start, so it is in place
     * whenever the splash reads it; a second call overwrites the key.
     */
    private fun startSplash(update: UpdateMessageRemoteConfigAppModel) = run {
        FirebaseRemoteConfig.getInstance()
            .setDefaultsAsync(mapOf(RemoteConfigRepository.UPDATE_MESSAGE_KEY to Gson().toJson(update)))
        Robolectric.buildActivity(SplashActivity::class.java).setup().get()
    }

    /**
     * The remote config instance is shared, and setDefaultsAsync only adds values, so without this
     * the next test would still get this test's message.
     */
    @After
    fun forgetUpdateMessage() {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf(RemoteConfigRepository.UPDATE_MESSAGE_KEY to ""))
    }

    /**
     * Each alert the splash records is a key of this preferences file, "build_" plus the build
     * number, as the assertions below expect.
     */
    private fun shownAlerts(splash: SplashActivity) =
        splash.getSharedPreferences(BuildUpdatePreferences::class.java.canonicalName, Context.MODE_PRIVATE).all.keys

    @Test
    fun launcherShowsSplashThenMainScreen() {
        val splash = startSplash(UpdateMessageRemoteConfigAppModel())
        // The next screen is started asynchronously, so wait for it; nextStartedActivity then
        // takes it off the queue.
        runUntil { shadowOf(splash).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun olderBuildGetsTheLastValidBuildAlertOnce() {
        val splash = startSplash(
            UpdateMessageRemoteConfigAppModel(isEnabled = true, androidLastValidBuild = BuildRemoteConfigAppModel(300))
        )
        runUntil { shownAlerts(splash).isNotEmpty() }
        assertEquals(setOf("build_300"), shownAlerts(splash))
        // Even after the alert, the splash must still start the next screen.
        runUntil { shadowOf(splash).peekNextStartedActivity() != null }
    }

    @Test
    fun upToDateBuildGetsAnAlertOnlyWhenBlocked() {
        val blocked = startSplash(
            UpdateMessageRemoteConfigAppModel(
                isEnabled = true,
                androidLastValidBuild = BuildRemoteConfigAppModel(200),
                androidBlockedBuilds = listOf(BuildRemoteConfigAppModel(260))
            )
        )
        runUntil { shownAlerts(blocked).isNotEmpty() }
        assertEquals(setOf("build_260"), shownAlerts(blocked))

        val other = startSplash(
            UpdateMessageRemoteConfigAppModel(
                isEnabled = true,
                androidLastValidBuild = BuildRemoteConfigAppModel(200),
                androidBlockedBuilds = listOf(BuildRemoteConfigAppModel(250))
            )
        )
        runUntil { shadowOf(other).peekNextStartedActivity() != null }
        // Preferences outlive the first splash, so build_260 from it is still there; only
        // build_250 is checked.
        assertFalse(shownAlerts(other).contains("build_250"))
    }

    @Test
    fun disabledUpdateMessageShowsNoAlert() {
        val splash = startSplash(
            UpdateMessageRemoteConfigAppModel(isEnabled = false, androidLastValidBuild = BuildRemoteConfigAppModel(300))
        )
        // Waiting for the next screen gives the splash its chance to record an alert before
        // checking there is none.
        runUntil { shadowOf(splash).peekNextStartedActivity() != null }
        assertFalse(shownAlerts(splash).contains("build_300"))
    }
}
