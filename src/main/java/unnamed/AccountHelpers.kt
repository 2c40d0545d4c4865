package unnamed

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.browser.customtabs.CustomTabsIntent
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.models.app.customer.AppCustomer
import com.galvinor.ecommerce.models.app.offer.AppOffer
import com.galvinor.ecommerce.utils.InputValidators
import com.galvinor.ecommerce.views.account.fragments.AccountFragment
import com.galvinor.ecommerce.views.account.fragments.EditProfileFragment

/** Asks to confirm an action: a message, a button that does it and one that does not. */
class ConfirmationDialog(
    context: Context,
    @StringRes messageRes: Int,
    @StringRes positiveButtonTextRes: Int,
    positiveButtonListener: () -> Unit,
    @StringRes negativeButtonTextRes: Int,
    negativeButtonListener: () -> Unit
) {
    /**
     * Built once, so every show() displays the same dialog with the same listeners.
     */
    private val dialog = AlertDialog.Builder(context).setMessage(messageRes)
        .setPositiveButton(positiveButtonTextRes) { _, _ -> positiveButtonListener() }
        .setNegativeButton(negativeButtonTextRes) { _, _ -> negativeButtonListener() }
        .create()

    fun show() = dialog.show()
}

/** The profile form: the customer's details without a password. */
class CustomerFormData(email: String, civility: AppCustomer.Civility, firstName: String, lastName: String, phoneNumber: String, zipCode: String) :
    Customer(email, civility, firstName, lastName, phoneNumber, zipCode)

/** A titled message with an icon and one button. */
class ConfirmDialog(
    context: Context,
    @StringRes title: Int,
    @StringRes message: Int,
    @StringRes positiveButton: Int,
    positiveClick: () -> Unit,
    cancelable: Boolean,
    @DrawableRes iconResId: Int
) {
    /**
     * With cancelable false, back and outside taps do not close it; only the button does.
     */
    private val dialog = AlertDialog.Builder(context).setTitle(title).setMessage(message).setIcon(iconResId)
        .setCancelable(cancelable).setPositiveButton(positiveButton) { _, _ -> positiveClick() }.create()

    fun show() = dialog.show()
}

/** Keeps the offer the account's lists open. */
object OpenedOffers {
    /**
     * Both are global and outlive any screen; they stay set until assigned null.
     */
    var selectedOffer: Offer? = null
    var currentOffer: Offer? = null
}

/** An offer the account's lists open: the catalogue's offer, and the details its page is given. */
class Offer(val offer: AppOffer) {
    val id get() = offer.id
    /**
     * Delegates to the wrapped AppOffer's isFavorite, so setting it here changes the offer itself.
     */
    var isFavorite by offer::isFavorite
    var isFromFavorite = false
    var details: OfferDetails? = null
}

/**
 * Maps the wrapped AppOffer, so an Offer and its offer give the same details.
 */
fun OfferDetailsMapper.map(offer: Offer) = map(offer.offer)

/** The details the offer's page shares with its popins, dropped before another offer is opened. */
class OfferCache {
    fun clear() {
        // Drops OfferActivity's shared details; the next offer's page has to set them again.
        OfferActivity.offerDetails = null
    }
}

fun String.isValidName() = InputValidators.isValidName(this)
fun String.isValidEmail() = InputValidators.isValidEmail(this)
fun String.isValidPhoneNumber() = isPhoneNumberValid()
fun String.isValidZipCode() = isZipCodeValid()

fun show(view: View) = view.show()
fun hide(view: View) = view.hide()

/** Shows a list's header row: a full-width bar the user can tap. */
fun View.applyHeaderStyle() {
    setBackgroundResource(R.color.neutral_90)
    show()
}

fun Context.showToast(@StringRes id: Int) = Toast.makeText(this, id, Toast.LENGTH_SHORT).show()
@JvmName("showToastIn")
fun showToast(context: Context, @StringRes id: Int) = context.showToast(id)

/** Opens a page in a custom tab. */
fun Context.openUrl(url: String) = CustomTabsIntent.Builder().build().launchUrl(this, Uri.parse(url))

/** Writes an email in the user's mail app; [onError] when there is none. */
fun Context.sendEmail(emailAddress: String, subject: String, body: String, onError: () -> Unit) = try {
    // ACTION_SENDTO with a mailto: URI lets only mail apps answer; subject and body travel as
    // extras.
    startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$emailAddress")).putExtra(Intent.EXTRA_SUBJECT, subject).putExtra(Intent.EXTRA_TEXT, body))
} catch (e: ActivityNotFoundException) {
    // Only a missing mail app reaches onError; other exceptions propagate.
    onError()
}

object IntentUtils {
    fun sendEmail(context: Context, to: String, subject: String, body: String, onError: () -> Unit) = context.sendEmail(to, subject, body, onError)
}

/** The account's log in (0) and register (1) buttons. */
class AuthClickListener(private val target: Any, private val index: Int = 0) : View.OnClickListener {
    override fun onClick(view: View) {
        // Only an AccountFragment target reacts; any index other than 0 opens register mode.
        when (target) {
            is AccountFragment -> target.authenticate(if (index == 0) "login_mode" else "register_mode")
        }
    }
}

/** The account's profile button (1) opens the profile form. */
class ProfileClickListener(private val target: Any, private val index: Int = 0) : View.OnClickListener {
    override fun onClick(view: View) {
        // Only an AccountFragment target opens the form; other targets ignore the tap.
        when (target) {
            is AccountFragment -> target.addFragment(R.id.mContainerActivity, EditProfileFragment(), tag = "PROFILE")
        }
    }
}
