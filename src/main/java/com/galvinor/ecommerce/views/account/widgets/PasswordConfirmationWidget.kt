/*
 * A view that pairs a password field with a confirmation field and shows rule hints that turn
 * green when met and neutral otherwise. Each text-listener setter wraps the caller's callback so
 * that the callback runs first and then every hint color is recomputed from both fields. The focus
 * setters only pass the focus flag on. isValidConfirmation checks all the rules in one regex plus
 * an equality test, and getPassword returns the first field's text.
 */
package com.galvinor.ecommerce.views.account.widgets

import android.content.Context
import android.util.AttributeSet
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.common.widget.BindingView
import com.galvinor.ecommerce.databinding.PasswordConfirmationWidgetBinding
import com.galvinor.ecommerce.views.common.fragments.ViewBindingInflater
import java.util.regex.Pattern

class PasswordConfirmationWidget(context: Context, attributeSet: AttributeSet?) :
    BindingView<PasswordConfirmationWidgetBinding>(context, attributeSet, 0, 0) {

    override val bindingInflater: ViewBindingInflater<PasswordConfirmationWidgetBinding> =
        PasswordConfirmationWidgetBinding::inflate

    init {
        inflateBinding()
    }

    // Colors each password rule hint green when the rule is satisfied, neutral otherwise
    private fun updateRequirementColors(widget: PasswordConfirmationWidget) {
        // Reads both fields on every call, so one edit in either field refreshes all five hints.
        val password: String = widget.viewBinding.passwordEditTextWidget.getText()
        val confirmPassword: String = widget.viewBinding.confirmPasswordEditTextWidget.getText()

        // For example, "abcdefgh" turns the length hint green and "abcdefg" leaves it neutral.
        if (password.length >= 8)
            widget.viewBinding.lengthTextView.setTextColor(widget.resources.getColor(R.color.green_80))
        else
            widget.viewBinding.lengthTextView.setTextColor(widget.resources.getColor(R.color.neutral_90))

        // Needs at least one lowercase and one uppercase letter, so "abc" alone stays neutral.
        if (password.isNotEmpty() && Pattern.compile("[a-z]").matcher(password)
                .find() && password.isNotEmpty() && Pattern.compile("[A-Z]").matcher(password).find()
        ) {
            widget.viewBinding.capitalTextView.setTextColor(widget.resources.getColor(R.color.green_80))
        } else {
            widget.viewBinding.capitalTextView.setTextColor(widget.resources.getColor(R.color.neutral_90))
        }

        if (password.isNotEmpty() && Pattern.compile("[0-9]").matcher(password).find()
        ) widget.viewBinding.numbersTextView.setTextColor(widget.resources.getColor(R.color.green_80)) else widget.viewBinding.numbersTextView.setTextColor(
            widget.resources.getColor(R.color.neutral_90)
        )

        // With CASE_INSENSITIVE the class excludes all ASCII letters and digits, so any other
        // character, including a space, counts; "abc!" turns this hint green.
        if (password.isNotEmpty() && Pattern.compile("[^a-z0-9]", Pattern.CASE_INSENSITIVE)
                .matcher(password).find()
        ) {
            widget.viewBinding.specialCharactersTextView.setTextColor(widget.resources.getColor(R.color.green_80))
        } else {
            widget.viewBinding.specialCharactersTextView.setTextColor(widget.resources.getColor(R.color.neutral_90))
        }

        // Both fields being empty still counts as no match.
        if (password.isNotEmpty() && password == confirmPassword) {
            widget.viewBinding.samePasswordTextView.setTextColor(widget.resources.getColor(R.color.green_80))
        } else {
            widget.viewBinding.samePasswordTextView.setTextColor(widget.resources.getColor(R.color.neutral_90))
        }
    }

    fun setPasswordTextListener(method: () -> Unit) {
        viewBinding.passwordEditTextWidget.setTextListener {
            method.invoke()
            // Runs after the caller's callback, so the hints match the text as it stands at that
            // moment.
            updateRequirementColors(this)
        }
    }

    fun setPasswordFocusChangedListener(method: (hasFocus: Boolean) -> Unit) {
        viewBinding.passwordEditTextWidget.setEditTextChangedListener { method(it) }
    }

    fun setConfirmPasswordTextListener(method: () -> Unit) {
        viewBinding.confirmPasswordEditTextWidget.setTextListener {
            method.invoke()
            // The confirmation field also triggers a full refresh, because the matching hint
            // depends on both fields.
            updateRequirementColors(this)
        }
    }

    fun setConfirmPasswordFocusChangedListener(method: (hasFocus: Boolean) -> Unit) {
        viewBinding.confirmPasswordEditTextWidget.setEditTextChangedListener { method(it) }
    }

    fun isValidConfirmation(): Boolean {
        val password: String = viewBinding.passwordEditTextWidget.getText()
        val confirmPassword: String = viewBinding.confirmPasswordEditTextWidget.getText()

        // The lookaheads require a lowercase letter, an uppercase letter, a digit and a
        // non-alphanumeric character, and .{8,} requires at least eight characters. For example,
        // "Abcdef1!" passes when the confirmation is identical, while "abcdef1!" fails for lack of
        // an uppercase letter.
        return !password.isNullOrEmpty()
                &&
                (Pattern.compile("^(?=.*[a-z])(?=.*[A-Z])(?=.*[0-9])(?=.*[^A-Za-z0-9]).{8,}\$").matcher(
                    password
                )
                    .matches())
                &&
                password == confirmPassword
    }

    fun getPassword(): String = viewBinding.passwordEditTextWidget.getText()

}
