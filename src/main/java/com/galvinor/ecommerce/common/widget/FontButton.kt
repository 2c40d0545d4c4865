/*
 * Button that, outside the layout editor, reads a font asset path from the first TextView
 * styleable attribute and uses it as the typeface.
 */
package com.galvinor.ecommerce.common.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import com.galvinor.ecommerce.R

class FontButton : AppCompatButton {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        if (!isInEditMode) {
            val attributes = context.obtainStyledAttributes(attrs, R.styleable.TextView)
            val fontFile = attributes.getString(0)
            // Recycled before the typeface is built, since the path is already copied.
            attributes.recycle()
            // With no path the default typeface stays.
            if (fontFile != null) {
                val font = Typeface.createFromAsset(this.context.assets, fontFile)
                typeface = font
            }
        }
    }
}
