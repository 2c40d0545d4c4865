package unnamed

import android.content.Context

/** The signed-in customer's session token, if any. */
fun Context.getSessionToken(): String? = CustomerPreferences(this).run { getString(sessionTokenKey, null) }
