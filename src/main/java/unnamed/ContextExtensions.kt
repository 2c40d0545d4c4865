package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/** The border drawable of a form field. */
fun Context.addBorderColor(@DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(this, id)
