package unnamed

import android.content.Context
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

/** Asks to confirm an action: the positive button runs it, the negative one closes. */
fun Context.showConfirmationDialog(
    @StringRes title: Int,
    @StringRes message: Int,
    @StringRes positiveButtonText: Int,
    onPositiveButtonClick: () -> Unit,
    @StringRes negativeButtonText: Int
) {
    // The negative button needs no listener, because AlertDialog dismisses itself on either
    // button.
    AlertDialog.Builder(this)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(positiveButtonText) { _, _ -> onPositiveButtonClick() }
        .setNegativeButton(negativeButtonText, null)
        .show()
}
