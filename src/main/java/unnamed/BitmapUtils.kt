/*
 * A static helper, through @JvmStatic, that turns a drawable into a bitmap using AndroidX's
 * toBitmap.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.toBitmap

object BitmapUtils {
    @JvmStatic
    fun toBitmap(drawable: Drawable): Bitmap = drawable.toBitmap()
}
