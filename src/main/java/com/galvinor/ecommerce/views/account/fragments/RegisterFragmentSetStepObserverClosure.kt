/*
 * Handles each change of registration step by resetting the form and then setting up the screen
 * for the new step. The RegisterFragment passed in supplies the view binding, analytics, strings
 * and field checks. Each call first clears errors, hides every step layout and the button spinner,
 * and updates the progress bar. The matching branch then logs the screen, sets the question title,
 * enables the next button from the current input and shows that step's layout. The finished step
 * instead shows a congratulation message and plays the finish animation.
 */
package com.galvinor.ecommerce.views.account.fragments

import android.text.Html
import android.text.TextUtils
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.core.analytics.screens.AccountScreen
import com.galvinor.ecommerce.viewmodels.account.models.RegistrationStep
import unnamed.hide
import unnamed.isEmailValid
import unnamed.isPhoneNumberValid
import unnamed.isZipCodeValid
import unnamed.show

internal class RegisterFragmentSetStepObserverClosure(private val f: RegisterFragment) : (RegistrationStep) -> Unit {

    override fun invoke(step: RegistrationStep) {
        // Clears errors from the previous step so they don't stay on screen after the step
        // changes.
        f.clearErrors()

        with(f.viewBinding) {
            // Every step layout is hidden first, so only the one shown below stays visible,
            // whatever step came before.
            emailLayout.hide()
            passwordWidget.hide()
            civilityLayout.hide()
            nameLayout.hide()
            phoneNumberLayout.hide()
            zipCodeLayout.hide()
            offersLayout.hide()
            finishedLayout.hide()

            // Resets the button so it doesn't keep showing a spinner on the new step.
            nextStepButton.hideSpinner()

            // The divisor is one less than the number of steps, so progress reaches 100 before the
            // last value. With a count of 8, ordinal 0 gives 100 / 7 = 14 by integer division,
            // ordinal 6 gives 700 / 7 = 100, and ordinal 7 would give 114, which minOf caps at
            // 100.
            progressIndicator.progress = minOf(
                (step.ordinal + 1) * 100 / (RegistrationStep.values().count() - 1),
                100
            )

            when (step) {
                RegistrationStep.EMAIL -> {
                    f.analytics.trackScreen(screenData = AccountScreen.SIGN_UP_EMAIL)

                    questionTitleTextView.text = f.getString(
                        R.string.register_fragment_email_question_title
                    )
                    // The button state follows the current field text, so returning to a step that
                    // already has valid input keeps the button enabled.
                    nextStepButton.setButtonEnabled(isValid = emailEditTextWidget.getText().isEmailValid())

                    emailLayout.show()
                }
                RegistrationStep.PASSWORD -> {
                    f.analytics.trackScreen(screenData = AccountScreen.SIGN_UP_PASSWORD)

                    questionTitleTextView.text = f.getString(
                        R.string.register_fragment_password_question_title
                    )
                    nextStepButton.setButtonEnabled(isValid = passwordWidget.isValidConfirmation())

                    passwordWidget.show()
                }
                RegistrationStep.CIVILITY -> {
                    f.analytics.trackScreen(screenData = AccountScreen.SIGN_UP_CIVILITY)

                    questionTitleTextView.text = f.getString(
                        R.string.register_fragment_civility_question_title
                    )
                    nextStepButton.setButtonEnabled(isValid = f.isCivilityChecked())

                    civilityLayout.show()
                }
                RegistrationStep.NAME -> {
                    f.analytics.trackScreen(screenData = AccountScreen.SIGN_UP_NAME)

                    questionTitleTextView.text = f.getString(
                        R.string.register_fragment_name_question_title
                    )
                    nextStepButton.setButtonEnabled(isValid = f.areNamesFilled())

                    nameLayout.show()
                }
                RegistrationStep.PHONE_NUMBER -> {
                    f.analytics.trackScreen(screenData = AccountScreen.SIGN_UP_PHONE)

                    questionTitleTextView.text =
                        f.getString(R.string.register_fragment_phone_number_question_title)
                    nextStepButton.setButtonEnabled(
                        isValid = phoneNumberEditTextWidget.getText().isPhoneNumberValid()
                    )

                    phoneNumberLayout.show()
                }
                RegistrationStep.ZIP_CODE -> {
                    f.analytics.trackScreen(screenData = AccountScreen.SIGN_UP_ZIP_CODE)

                    questionTitleTextView.text =
                        f.getString(R.string.register_fragment_zip_code_question_title)
                    nextStepButton.setButtonEnabled(isValid = zipCodeEditTextWidget.getText().isZipCodeValid())

                    zipCodeLayout.show()
                }
                RegistrationStep.OFFERS -> {
                    f.analytics.trackScreen(screenData = AccountScreen.SIGN_UP_OFFERS)

                    questionTitleTextView.text =
                        f.getString(R.string.register_fragment_offers_question_title)
                    // Any state other than the male button being checked, including no choice at
                    // all, selects the female text.
                    when {
                        maleRadioButton.isChecked -> offersTextView.text =
                            f.getString(R.string.register_fragment_offers_male_text)
                        else -> offersTextView.text =
                            f.getString(R.string.register_fragment_offers_female_text)
                    }
                    // This step has nothing to validate, so the user can always move on.
                    nextStepButton.setButtonEnabled(isValid = true)

                    offersLayout.show()
                }
                RegistrationStep.FINISHED -> {
                    // The first name is HTML-escaped before it goes into the formatted string, so
                    // any markup characters in it show as text instead of changing the message.
                    congratulationsTextView.text = Html.fromHtml(
                        f.getString(
                            R.string.register_fragment_congratulations_text,
                            TextUtils.htmlEncode(firstNameEditTextWidget.getText())
                        )
                    )
                    // The next button is reused for the final action, with its own label, and is
                    // always enabled.
                    nextStepButton.setButtonEnabled(isValid = true)
                    nextStepButton.setText(
                        f.getString(R.string.register_fragment_discover_aramis_button)
                    )

                    questionTitleTextView.hide()
                    progressIndicator.hide()
                    finishedLayout.show()

                    finishedImageView.playAnimation()
                }
                else -> {
                }
            }
        }
    }
}
