/* Replacement for aakira expandable-layout's ExpandableLinearLayout (not served): a layout that expands and collapses its content. */
package com.github.aakira.expandablelayout

import android.animation.TimeInterpolator
import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

interface ExpandableLayoutListener {
    fun onPreOpen()

    fun onPreClose()
}

class ExpandableLinearLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private var interpolator: TimeInterpolator? = null
    private var listener: ExpandableLayoutListener? = null

    val isExpanded get() = visibility == VISIBLE

    fun setInterpolator(interpolator: TimeInterpolator) {
        this.interpolator = interpolator
    }

    fun setListener(listener: ExpandableLayoutListener) {
        this.listener = listener
    }

    fun toggle() = if (isExpanded) collapse() else expand()

    fun expand() {
        listener?.onPreOpen()
        alpha = 0f
        visibility = VISIBLE
        animate().alpha(1f).setInterpolator(interpolator).start()
    }

    fun collapse() {
        listener?.onPreClose()
        // Hides the content at once, with no animation, where the library animates the layout's
        // height closed.
        visibility = GONE
    }
}
