package com.galvinor.ecommerce.views.offer.viewholders

import android.view.GestureDetector
import android.view.ScaleGestureDetector
import androidx.recyclerview.widget.RecyclerView
import com.galvinor.ecommerce.common.imageloader.ImageLoaderInterface
import com.galvinor.ecommerce.views.offer.listeners.OnPictureSwipeListener
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import unnamed.ItemPictureBinding

class PictureViewHolder(
    private val binding: ItemPictureBinding,
    private val listener: OnPictureSwipeListener
) : RecyclerView.ViewHolder(binding.root), KoinComponent {

    private val imageLoader: ImageLoaderInterface by inject()

    internal var scaleGestureDetector: ScaleGestureDetector? = null
    internal var gestureDetector: GestureDetector? = null
}
