/*
 * Drives the login, seven-step registration and password-reset screens under Robolectric, against
 * a test server. It checks result codes, toasts, and what the server and the local cache end up
 * holding. The helpers launch activities with string extras, type into EditTextWidget fields and
 * click the inner button of SpinnerButtonWidget. Every step waits with runUntil before acting,
 * because the screens update after network calls. Jane's account is created directly through the
 * network repository, while John's is created through the UI. Some tests call server.stop()
 * partway through to reach the network-failure branch, so nothing after that call can rely on the
 * server.
 */
package com.galvinor.ecommerce

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import com.galvinor.ecommerce.models.ws.customer.WSCustomer
import com.galvinor.ecommerce.repositories.customer.CustomerNetworkRepository
import com.galvinor.ecommerce.utils.InputValidators.isValidName
import com.galvinor.ecommerce.views.account.activities.AuthenticationActivity
import com.galvinor.ecommerce.views.account.activities.ResetPasswordActivity
import com.galvinor.ecommerce.views.account.fragments.LoginFragment
import com.galvinor.ecommerce.views.account.widgets.PasswordConfirmationWidget
import com.galvinor.ecommerce.views.common.widgets.EditTextWidget
import com.galvinor.ecommerce.views.common.widgets.SpinnerButtonWidget
import com.galvinor.ecommerce.views.splash.activities.SplashActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.CustomerDataRepository
import unnamed.getSessionToken
import unnamed.isPhoneNumberValid
import unnamed.isValidEmail
import unnamed.isZipCodeValid

class AuthenticationTest : ShopTest() {
    /**
     * A getter, so the application is read from RuntimeEnvironment on each access.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Resolved from koin on each access, so it is the repository the app itself uses against the
     * test server.
     */
    private val customers get() = koin.get<CustomerNetworkRepository>()

    /**
     * Registers Jane with password Secret123! and blocks until done. Tests that log in, or that
     * expect the email to be taken, call this first.
     */
    private fun signUpJane() = runBlocking {
        customers.register(WSCustomer(email = "jane@example.com", civility = "Mme", firstName = "Jane", password = "Secret123!"))
    }

    /**
     * Each extras pair becomes a string extra on the launch intent. setup() runs the lifecycle
     * through resume, so views exist when this returns.
     */
    private fun <A : Activity> start(activity: Class<A>, vararg extras: Pair<String, String>): A =
        Robolectric.buildActivity(activity, Intent(app, activity).apply { extras.forEach { putExtra(it.first, it.second) } })
            .setup().get()

    /**
     * A missing view counts as not shown instead of throwing, so runUntil can poll for screens
     * that are not inflated yet.
     */
    private fun Activity.shown(id: Int) = findViewById<View>(id)?.isShown == true
    private fun Activity.type(id: Int, text: String) = requireViewById<EditTextWidget>(id).setText(text)
    /**
     * Enabled state and clicks go to the button inside the widget's binding, not to the widget
     * view itself.
     */
    private fun Activity.button(id: Int) = requireViewById<SpinnerButtonWidget>(id).viewBinding.button
    private fun Activity.click(id: Int) = button(id).performClick()
    /**
     * Compares with the resolved string resource, so the check does not depend on the wording of
     * the text.
     */
    private fun toastShown(id: Int) = runUntil { ShadowToast.getTextOfLatestToast() == app.getString(id) }

    /**
     * Opens in login_mode with origin menu. logInStoresTheSessionAndReturnsOk checks that both
     * extras come back in the result intent.
     */
    private fun login(password: String) =
        start(AuthenticationActivity::class.java, "fragment_mode" to "login_mode", "authentication_origin" to "menu").apply {
            // Waits until the login form is on screen, since typing earlier would fail to find the
            // fields.
            runUntil { shown(R.id.login_button) }
            type(R.id.email_edit_text_widget, "jane@example.com")
            type(R.id.password_edit_text_widget, password)
            click(R.id.login_button)
        }

    /** Answers the seven questions; each step's Next is disabled until its answer is valid. */
    private fun AuthenticationActivity.register(email: String, afterEmail: () -> Unit = {}) {
        // Each answer first asserts that Next is disabled, which proves the step starts out
        // invalid before it is filled.
        fun answer(layout: Int, fill: () -> Unit) {
            runUntil { shown(layout) }
            assertFalse(button(R.id.next_step_button).isEnabled)
            fill()
        }
        answer(R.id.email_layout) { type(R.id.email_edit_text_widget, email); click(R.id.next_step_button) }
        answer(R.id.password_widget) {
            // Runs after the email step has accepted the address but before the password is
            // submitted. This lets a test create the same account in between.
            afterEmail()
            type(R.id.password_edit_text_widget, "Secret123!")
            type(R.id.confirm_password_edit_text_widget, "Secret123!")
            click(R.id.next_step_button)
        }
        // No Next click follows the radio button here; picking a civility is expected to move on
        // by itself.
        answer(R.id.civility_layout) { requireViewById<View>(R.id.male_radio_button).performClick() }
        answer(R.id.name_layout) {
            type(R.id.first_name_edit_text_widget, "John")
            type(R.id.last_name_edit_text_widget, "Doe")
            click(R.id.next_step_button)
        }
        // The phone number is typed with spaces, and registerInSevenStepsSignsInAndReturnsOk
        // expects it stored in exactly that form.
        answer(R.id.phone_number_layout) { type(R.id.phone_number_edit_text_widget, "06 12 34 56 78"); click(R.id.next_step_button) }
        answer(R.id.zip_code_layout) { type(R.id.zip_code_edit_text_widget, "75011"); click(R.id.next_step_button) }
        runUntil { shown(R.id.offers_layout) }
        // Ticking the offers box is what makes the stored customer's newsletter flag true.
        requireViewById<CheckBox>(R.id.offers_check_box).isChecked = true
        click(R.id.next_step_button)
    }

    @Test
    fun logInStoresTheSessionAndReturnsOk() {
        signUpJane()
        val activity = login("Secret123!")
        // The result code is read only once the activity is finishing.
        runUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("login_mode", shadowOf(activity).resultIntent.getStringExtra("fragment_mode"))
        assertEquals("menu", shadowOf(activity).resultIntent.getStringExtra("authentication_origin"))
        // The !! makes the test fail if login stored no session token. Jane must come back both
        // from the server via the token and from the local customer cache.
        assertEquals("Jane", runBlocking { customers.getCustomer(app.getSessionToken()!!) }.firstName)
        assertEquals("Jane", koin.get<CustomerDataRepository>().getCustomer()?.firstName)
    }

    @Test
    fun logInShowsAWrongPasswordThenNoNetwork() {
        signUpJane()
        // The wrong password must give the wrong-password toast. After the server is stopped, the
        // same click with the same fields must give the network toast instead, and the activity
        // stays open.
        val activity = login("Wrong123!")
        toastShown(R.string.login_fragment_wrong_password)
        server.stop()
        activity.click(R.id.login_button)
        toastShown(R.string.error_please_check_your_network)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun registerInSevenStepsSignsInAndReturnsOk() {
        val activity = start(AuthenticationActivity::class.java, "fragment_mode" to "register_mode")
        activity.register("john@example.com")
        runUntil { activity.shown(R.id.finished_layout) }
        // Next on the finished step is the click that closes the activity.
        activity.click(R.id.next_step_button)
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val john = runBlocking { customers.getCustomer(app.getSessionToken()!!) }
        // Civility "M" comes from the male radio button. Comparing lists reports every mismatched
        // field in one failure.
        assertEquals(listOf("M", "Doe", "06 12 34 56 78", "75011", true),
            listOf(john.civility, john.lastName, john.phoneNumber, john.zipCode, john.newsletter))
    }

    @Test
    fun eachStepRuleRejectsWhatItShould() {
        // Accepts a dotted domain and rejects an address with no dot after the @ and one with a
        // space instead of the @.
        assertTrue(isValidEmail("jane.doe@shop.fr") && !isValidEmail("jane@shop") && !isValidEmail("jane shop.fr"))
        // Hyphens and apostrophes are accepted, while a blank name and a name containing a digit
        // are rejected.
        assertTrue(isValidName("Jean-Pierre") && isValidName("O'Neil") && !isValidName(" ") && !isValidName("J4ne"))
        // Both the spaced national form and the +33 international form pass.
        assertTrue("06 12 34 56 78".isPhoneNumberValid() && "+33612345678".isPhoneNumberValid())
        // A number starting with 00 fails, and so does one with only nine digits.
        assertFalse("0012345678".isPhoneNumberValid() || "061234567".isPhoneNumberValid())
        // A four-digit code fails, as does one with the letter O where a zero belongs.
        assertTrue("75011".isZipCodeValid() && !"7501".isZipCodeValid() && !"75O11".isZipCodeValid())
    }

    @Test
    fun passwordNeedsEightCharactersOfFourKindsConfirmed() {
        // Built outside any activity, so it gets a context wrapped in AppTheme to resolve its
        // style attributes.
        val widget = PasswordConfirmationWidget(ContextThemeWrapper(app, R.style.AppTheme), null)
        fun valid(password: String, confirmation: String = password) = widget.run {
            viewBinding.passwordEditTextWidget.setText(password)
            viewBinding.confirmPasswordEditTextWidget.setText(confirmation)
            isValidConfirmation()
        }
        assertTrue(valid("Secret1!"))
        // Each case breaks exactly one rule: seven characters, no uppercase, no lowercase, no
        // digit, no symbol. The password is passed as the assertion message so a failure names it.
        listOf("Secre1!", "secret12!", "SECRET12!", "Secretxx!", "Secret123").forEach { assertFalse(it, valid(it)) }
        // The two fields differ only in the last character, which must still fail.
        assertFalse(valid("Secret12!", "Secret12?"))
    }

    @Test
    fun aTakenEmailStaysOnTheEmailStepWhileAnEmailCheckThatFailsGoesOn() {
        signUpJane()
        val activity = start(AuthenticationActivity::class.java, "fragment_mode" to "register_mode")
        runUntil { activity.shown(R.id.email_layout) }
        activity.type(R.id.email_edit_text_widget, "jane@example.com")
        activity.click(R.id.next_step_button)
        // The error text lives inside the EditTextWidget's own binding, not in the activity
        // layout.
        val error = activity.requireViewById<EditTextWidget>(R.id.email_edit_text_widget).viewBinding.errorTextView
        runUntil { error.isShown }
        assertEquals(app.getString(R.string.login_fragment_email_already_used_title), error.text)
        // With the server down, the availability check fails, yet the flow must still move on to
        // the password step.
        server.stop()
        activity.type(R.id.email_edit_text_widget, "john@example.com")
        activity.click(R.id.next_step_button)
        runUntil { activity.shown(R.id.password_widget) }
    }

    @Test
    fun anExistingAccountIsSentToLoginWithItsEmail() {
        val activity = start(AuthenticationActivity::class.java, "fragment_mode" to "register_mode")
        // Jane is created only after her email passed the availability check, so the clash
        // surfaces at the final submission and the app must send the user to login.
        activity.register("jane@example.com") { signUpJane() }
        lateinit var login: LoginFragment
        // The login screen is nested: it is the primary navigation fragment of the LOGIN-tagged
        // fragment's child manager. It is captured inside the loop, and the wait lasts until its
        // view exists.
        runUntil {
            activity.supportFragmentManager.findFragmentByTag("LOGIN")?.childFragmentManager?.primaryNavigationFragment
                ?.let { login = it as LoginFragment; it.view != null } == true
        }
        assertEquals("jane@example.com", login.binding.emailEditTextWidget.getText())
        assertEquals(app.getString(R.string.login_fragment_email_already_used_title), login.binding.titleTextView.text)
    }

    @Test
    fun forgotPasswordFromTheLoginLinkSendsTheResetEmail() {
        signUpJane()
        val activity = start(AuthenticationActivity::class.java, "fragment_mode" to "login_mode")
        runUntil { activity.shown(R.id.login_button) }
        activity.type(R.id.email_edit_text_widget, "jane@example.com")
        // The email is typed before tapping the link, so the reset screen should open prefilled
        // with it.
        activity.requireViewById<View>(R.id.forgot_password_text_view).performClick()
        runUntil { activity.shown(R.id.reset_button) }
        assertEquals("jane@example.com", activity.requireViewById<EditText>(R.id.email_edit_text).text.toString())
        activity.click(R.id.reset_button)
        runUntil { activity.shown(R.id.mail_sent_text_view) }
        // The server records the last reset link per email, and the link must contain the /reset/
        // path.
        assertTrue(server.customers.resetLinks.getValue("jane@example.com").contains("/reset/"))
        // Continue after the mail is sent returns to the login form.
        activity.click(R.id.continue_button)
        runUntil { activity.shown(R.id.login_button) }
    }

    /** Opens a reset link as Android delivers one tapped in a mail: to the activity whose filter takes it. */
    private fun resetFromLink(link: String, password: String): ResetPasswordActivity {
        // ACTION_VIEW with the BROWSABLE category, the form a link tapped in a mail client takes.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
        // Resolving through the package manager checks the manifest intent filter, so the link
        // must map to ResetPasswordActivity.
        assertEquals(ResetPasswordActivity::class.java.name, app.packageManager.resolveActivity(intent, 0)?.activityInfo?.name)
        return Robolectric.buildActivity(ResetPasswordActivity::class.java, intent).setup().get().apply {
            runUntil { shown(R.id.reset_password_button) }
            type(R.id.password_edit_text_widget, password)
            type(R.id.confirm_password_edit_text_widget, password)
            // Both fields match and meet the password rules, so the button must already be
            // enabled.
            assertTrue(button(R.id.reset_password_button).isEnabled)
            click(R.id.reset_password_button)
        }
    }

    @Test
    fun resetPasswordFromTheLinkThenBackToTheSplash() {
        signUpJane()
        // The reset is requested through the repository, so the server stores a link without going
        // through the UI.
        runBlocking { customers.requestPasswordReset("jane@example.com") }
        val activity = resetFromLink(server.customers.resetLinks.getValue("jane@example.com"), "Changed1!")
        runUntil { activity.shown(R.id.continue_button) }
        activity.click(R.id.continue_button)
        // Continue starts the splash, which nextStartedActivity reports without actually launching
        // it.
        assertEquals(SplashActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        // Logging in with the new password through the repository proves the server changed it.
        assertEquals("Jane", runBlocking { customers.login("jane@example.com", "Changed1!") }.customer?.firstName)
    }

    @Test
    fun aBadResetTokenShowsAnError() {
        // The server knows no "unknown" token, so submitting must end in the generic web-service
        // error toast.
        val activity = resetFromLink("https://www.shop.example/reset/unknown?cmpid=password_reset", "Changed1!")
        toastShown(R.string.error_ws)
        // The form stays visible after the error, so the user can retry.
        assertTrue(activity.shown(R.id.reset_password_layout))
    }
}
