/*
 * Opens the system dialer on a phone number, with its spaces removed, from any context.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri

object PhoneUtils {
    /** Opens the dialer on this number. */
    @JvmStatic
    fun dial(context: Context, number: String) {
        // For example, "06 12" dials tel:0612.
        context.startActivity(
            Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number.replace(" ", ""))).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
