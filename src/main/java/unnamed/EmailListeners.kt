package unnamed

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.views.account.fragments.ForgotPasswordFragment
import com.galvinor.ecommerce.views.offer.fragments.createsearchalert.CreateSearchAlertFragment

/** Enables the reset button of the forgot-password screen once its email is well formed; a new alert email is checked again. */
class EmailTextWatcher(private val target: Any) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        when (target) {
            is ForgotPasswordFragment -> target.viewBinding.resetButton.setButtonEnabled(isValidEmail(s.toString()))
            is CreateSearchAlertFragment -> target.onEmailChanged()
        }
    }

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
