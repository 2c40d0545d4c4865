package unnamed

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/** The location permission, asked once a valuation is accepted, before its appointment is booked at an agency. */
class PermissionHelper(private val context: Context) {
    val permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
    private var onGranted: (() -> Unit)? = null
    private var onDenied: (() -> Unit)? = null

    /** Forgets the answer callbacks of an earlier request. */
    fun reset() {
        onGranted = null
        onDenied = null
    }

    fun isGranted() = permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }

    fun await(onGranted: () -> Unit, onDenied: () -> Unit) {
        this.onGranted = onGranted
        this.onDenied = onDenied
    }

    fun onResult(granted: Boolean) = (if (granted) onGranted else onDenied)?.invoke()
}
