package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat

/** The border drawable of a form field. */
fun Context.addBorderColor(@DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(this, id)

/** Asks to confirm an action: the positive button runs it, the negative one closes. */
fun Context.showConfirmationDialog(
    @StringRes title: Int,
    @StringRes message: Int,
    @StringRes positiveButtonText: Int,
    onPositiveButtonClick: () -> Unit,
    @StringRes negativeButtonText: Int
) {
    AlertDialog.Builder(this)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(positiveButtonText) { _, _ -> onPositiveButtonClick() }
        .setNegativeButton(negativeButtonText, null)
        .show()
}

/** The text with its HTML tags applied. */
fun String.convert() = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)
