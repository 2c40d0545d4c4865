/*
 * Callback for swipe gestures on a picture, reporting one of four directions.
 */
package com.galvinor.ecommerce.views.offer.listeners

interface OnPictureSwipeListener {
    enum class Direction {
        RIGHT, LEFT, UP, DOWN
    }

    fun onSwipe(direction: Direction)
}
