/*
 * Declares a contract for loading an image from a URL into an ImageView, with optional
 * placeholder, scaling and resizing, and for cancelling a load by URL.
 */
package com.galvinor.ecommerce.common.imageloader

import android.widget.ImageView
import androidx.annotation.DrawableRes

interface ImageLoaderInterface {
    enum class Scaling {
        NONE, CENTER_CROP, CENTER_INSIDE, FIT
    }

    fun load(
        url: String,
        view: ImageView,
        @DrawableRes placeholder: Int? = null,
        scalingStyle: Scaling = Scaling.NONE,
        shouldResize: Boolean = false
    )

    fun cancel(url: String)
}
