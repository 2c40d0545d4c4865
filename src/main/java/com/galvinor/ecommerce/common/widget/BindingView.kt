/*
 * Base FrameLayout for compound widgets whose layout binding is inflated lazily, into the view
 * itself, the first time viewBinding or inflateBinding is used.
 */
package com.galvinor.ecommerce.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding

/** The base of the app's compound widgets: inflates their binding into themselves, then reads their attributes. */
abstract class BindingView<T : ViewBinding> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    abstract val bindingInflater: (LayoutInflater, ViewGroup, Boolean) -> T

    val viewBinding: T by lazy { bindingInflater(LayoutInflater.from(context), this, true) }

    /**
     * This runs in the base constructor, before subclass fields are set. An override that reads
     * viewBinding here works only if bindingInflater is a getter rather than a stored subclass
     * property.
     */
    init {
        initFromAttributes(context, attrs)
        setupAnimations()
    }

    open fun initFromAttributes(context: Context?, attrs: AttributeSet?) {}

    open fun setupAnimations() {}

    fun inflateBinding() {
        viewBinding
    }
}
