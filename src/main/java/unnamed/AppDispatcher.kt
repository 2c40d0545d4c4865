package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

/** The dispatcher view models answer their screens on: the main thread. */
class AppDispatcher(private val dispatcher: CoroutineDispatcher = Dispatchers.Main) : CoroutineDispatcher() {
    override fun isDispatchNeeded(context: CoroutineContext) = dispatcher.isDispatchNeeded(context)

    override fun dispatch(context: CoroutineContext, block: Runnable) = dispatcher.dispatch(context, block)
}

/** Receives the ids of the customer's favourite offers, or null when they cannot be read. */
typealias FavoritesListener = (List<String>?) -> Unit
