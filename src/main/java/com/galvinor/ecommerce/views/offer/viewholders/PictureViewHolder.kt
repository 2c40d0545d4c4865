/*
 * A RecyclerView view holder that loads a picture into its root view and reacts to touches on it.
 * Each bind resets the scale, starts the load with a placeholder, and replaces both gesture
 * detectors. One touch listener passes every event to the pinch detector and then to the fling
 * detector. Pinch zoom stays between 1 and MAX_ZOOM, and each fling is reported to the listener as
 * one of four directions.
 */
package com.galvinor.ecommerce.views.offer.viewholders

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.recyclerview.widget.RecyclerView
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.common.imageloader.ImageLoaderInterface
import com.galvinor.ecommerce.databinding.ItemPictureBinding
import com.galvinor.ecommerce.models.app.offer.AppVehicleMedia
import com.galvinor.ecommerce.views.offer.listeners.OnPictureSwipeListener
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kotlin.math.abs

class PictureViewHolder(
    private val binding: ItemPictureBinding,
    private val listener: OnPictureSwipeListener
) : RecyclerView.ViewHolder(binding.root), KoinComponent {

    private val imageLoader: ImageLoaderInterface by inject()

    internal var scaleGestureDetector: ScaleGestureDetector? = null
    internal var gestureDetector: GestureDetector? = null

    /** Shows the picture; pinching zooms it, a fling tells the listener its direction. */
    fun bind(picture: AppVehicleMedia.Picture) {
        val image = binding.root
        // Reset the zoom, because a recycled holder may still carry the scale from its previous
        // picture.
        image.scaleX = 1f
        image.scaleY = 1f
        imageLoader.load(picture.url, image, R.drawable.vehicle_placeholder, ImageLoaderInterface.Scaling.CENTER_INSIDE)
        scaleGestureDetector = ScaleGestureDetector(image.context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
            override fun onScale(detector: ScaleGestureDetector): Boolean {
                // The factor multiplies the current scale, so each pinch builds on the last; for
                // example, 3 × 1.5 = 4.5 is clamped to 4.
                image.scaleX = (image.scaleX * detector.scaleFactor).coerceIn(1f, MAX_ZOOM)
                image.scaleY = image.scaleX
                return true
            }
        })
        gestureDetector = GestureDetector(image.context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                listener.onSwipe(
                    when {
                        // The faster axis decides the direction, and ties go to vertical; for
                        // example, vx = -800 with vy = 300 gives LEFT.
                        abs(velocityX) > abs(velocityY) ->
                            if (velocityX > 0) OnPictureSwipeListener.Direction.RIGHT else OnPictureSwipeListener.Direction.LEFT
                        velocityY > 0 -> OnPictureSwipeListener.Direction.DOWN
                        else -> OnPictureSwipeListener.Direction.UP
                    }
                )
                return true
            }
        })
        image.setOnTouchListener { _, event ->
            scaleGestureDetector?.onTouchEvent(event)
            // Returning true on ACTION_DOWN claims the gesture, so later move and up events still
            // reach both detectors.
            gestureDetector?.onTouchEvent(event) == true || event.action == MotionEvent.ACTION_DOWN
        }
    }

    companion object {
        const val MAX_ZOOM = 4f
    }
}
