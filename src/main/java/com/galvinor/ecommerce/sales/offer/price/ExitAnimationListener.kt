package com.galvinor.ecommerce.sales.offer.price

import android.view.animation.Animation
import androidx.fragment.app.Fragment

/** Takes a popin away once its exit animation is over. */
class ExitAnimationListener(private val popin: Fragment) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {}

    override fun onAnimationRepeat(animation: Animation) {}

    override fun onAnimationEnd(animation: Animation) {
        if (popin.isAdded) popin.parentFragmentManager.popBackStack()
    }
}
