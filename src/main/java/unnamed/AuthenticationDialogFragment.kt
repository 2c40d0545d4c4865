package unnamed

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.DialogFragment
import com.galvinor.ecommerce.databinding.AuthenticationDialogFragmentBinding
import com.galvinor.ecommerce.views.account.activities.AuthenticationActivity

/** Told once the customer has logged in or registered. */
fun interface AuthenticationCallback {
    fun onAuthenticationSuccess()
}

/**
 * Asks the customer to log in or register, in AuthenticationActivity, for the origin its arguments name
 * (`authentication_origin`); once done, tells its callback and closes.
 */
class AuthenticationDialogFragment : DialogFragment() {
    var callback: AuthenticationCallback? = null

    private val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            callback?.onAuthenticationSuccess()
            dismiss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        AuthenticationDialogFragmentBinding.inflate(inflater, container, false).apply {
            loginButton.setOnClickListener { authenticate("login_mode") }
            registerButton.setOnClickListener { authenticate("register_mode") }
        }.root

    private fun authenticate(mode: String) = launcher.launch(
        Intent(requireContext(), AuthenticationActivity::class.java)
            .putExtra("fragment_mode", mode)
            .putExtra("authentication_origin", arguments?.getString("authentication_origin"))
    )
}
