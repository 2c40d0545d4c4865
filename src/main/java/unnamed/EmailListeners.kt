package unnamed

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.views.account.fragments.ForgotPasswordFragment

/** Enables the reset button of the forgot-password screen once its email is well formed. */
class EmailTextWatcher(private val fragment: ForgotPasswordFragment) : TextWatcher {
    override fun afterTextChanged(s: Editable?) =
        fragment.viewBinding.resetButton.setButtonEnabled(isValidEmail(s.toString()))

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}

/** Points out a malformed email when the user leaves the field. */
class EmailFocusChangeListener(private val fragment: ForgotPasswordFragment) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        val emailEditText = fragment.viewBinding.emailEditText
        if (!hasFocus && emailEditText.text.isNotEmpty() && !isValidEmail(emailEditText.text.toString())) {
            emailEditText.error = fragment.getString(R.string.register_fragment_wrong_email_format)
        }
    }
}
