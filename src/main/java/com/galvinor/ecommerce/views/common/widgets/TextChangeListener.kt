/*
 * TextWatcher adapter that runs the given callback after every text change, ignoring the text
 * itself and the other two events.
 */
package com.galvinor.ecommerce.views.common.widgets

import android.text.Editable
import android.text.TextWatcher

class TextChangeListener(private val method: () -> Unit) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        method()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
