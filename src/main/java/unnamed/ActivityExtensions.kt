package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent

fun Context.startActivity(activity: Class<out Activity>) = startActivity(Intent(this, activity))
