/*
 * Starts an activity of the given class from any Context, optionally adding extras to its intent.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

fun Context.startActivity(activity: Class<out Activity>) = startActivity(Intent(this, activity))

fun Context.openActivity(activity: Class<out Activity>, extras: Bundle? = null) =
    startActivity(Intent(this, activity).apply { extras?.let(::putExtras) })
