/* Stand-in for the consent service whose screen lets the user choose the tracking they accept: a plain dialog. */
package unnamed

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.galvinor.ecommerce.R

class TrackingManager {
    fun showPreferences(activity: Activity) {
        AlertDialog.Builder(activity).setTitle(R.string.tracking_preferences_title).setMessage(R.string.tracking_preferences_text)
            .setPositiveButton(android.R.string.ok, null).show()
    }
}
