package unnamed

import android.content.Context
import android.widget.ImageView
import com.galvinor.ecommerce.common.imageloader.ImageLoaderInterface
import com.squareup.picasso.Cache
import com.squareup.picasso.LruCache
import com.squareup.picasso.Picasso
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/** The memory cache of the app's pictures. */
class ImageCache : Cache by LruCache(MAX_SIZE) {
    companion object {
        const val MAX_SIZE = 16 * 1024 * 1024
    }
}

/** The app's Picasso, built from its context with its cache. */
class ImageLoaderAdapter(cache: ImageCache) : KoinComponent {
    val picasso: Picasso = Picasso.Builder(get<Context>()).memoryCache(cache).build()
}

/** Loads pictures into views through Picasso; a load can be cancelled by its URL. */
class ImageLoaderWrapper(private val adapter: ImageLoaderAdapter) : ImageLoaderInterface {

    override fun load(
        url: String,
        view: ImageView,
        placeholder: Int?,
        scalingStyle: ImageLoaderInterface.Scaling,
        shouldResize: Boolean
    ) {
        val request = adapter.picasso.load(url).tag(url)
        placeholder?.let { request.placeholder(it) }
        if (shouldResize || scalingStyle != ImageLoaderInterface.Scaling.NONE) request.fit()
        when (scalingStyle) {
            ImageLoaderInterface.Scaling.CENTER_CROP -> request.centerCrop()
            ImageLoaderInterface.Scaling.CENTER_INSIDE -> request.centerInside()
            else -> Unit
        }
        request.into(view)
    }

    override fun cancel(url: String) = adapter.picasso.cancelTag(url)
}
