/*
 * Building blocks for the account lists. ListAdapter keeps the rows and a single removed item that
 * can be restored. Its subclasses only supply each row's title and subtitle. SwipeActions turns up
 * to one SwipeAction per direction into an ItemTouchHelper callback, which draws the action's
 * colour and icon under the row being swiped. MenuAdapter draws the account menu from MenuItem
 * state: count, loading and enabled. Many typealiases and forwarding methods are other names for
 * the same types and calls.
 */
package unnamed

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.databinding.AccountListItemBinding
import com.galvinor.ecommerce.models.app.favorite.AppFavorite
import com.galvinor.ecommerce.models.app.quote.AppQuote
import com.galvinor.ecommerce.models.app.searchalert.AppSearchAlert
import com.galvinor.ecommerce.viewmodels.account.models.Menu
import com.galvinor.ecommerce.views.account.widgets.AccountRowWidget

/** Told when a row of an account list is tapped; an implementer answers either callback. */
interface ListItemListener<T> {
    /**
     * Adapters call onItemClick, which by default forwards to onClick; if neither is overridden, a
     * tap does nothing.
     */
    fun onItemClick(item: T) = onClick(item)

    fun onClick(data: T) {}
}

typealias ItemClickListener<T> = ListItemListener<T>
typealias AdapterListener<T> = ListItemListener<T>

/** The rows of an account list: a title and a subtitle each; the last removed row can be put back. */
abstract class ListAdapter<T> : RecyclerView.Adapter<ListAdapter.Holder>() {
    // The holder keeps the binding so the texts can be set without looking views up.
    class Holder(val binding: AccountListItemBinding) : RecyclerView.ViewHolder(binding.root)

    // A private copy, so later changes to the list passed to setItems are not shown until setItems
    // is called again.
    private val items = mutableListOf<T>()
    // Holds only the most recently removed item; restoreItem clears it.
    private var removed: T? = null
    var listener: ListItemListener<T>? = null

    abstract fun title(item: T): String

    abstract fun subtitle(context: Context, item: T): String

    // Replaces every row at once, so no per-row animation runs.
    fun setItems(list: List<T>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun getItem(position: Int) = items[position]

    // The removed element is kept so restoreItem can put it back.
    fun removeItem(position: Int) {
        removed = items.removeAt(position)
        notifyItemRemoved(position)
    }

    // Pass the position used by removeItem to put the item back in its place: removing at 2 and
    // restoring at 2 returns it between the same neighbours.
    fun restoreItem(position: Int) {
        removed?.let { items.add(position, it) }
        removed = null
        notifyItemInserted(position)
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(AccountListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.binding.titleTextView.text = title(item)
        holder.binding.subtitleTextView.text = subtitle(holder.itemView.context, item)
        // The listener captures the item, not the position, so a tap reports the item that was
        // bound to that row.
        holder.itemView.setOnClickListener { listener?.onItemClick(item) }
    }
}

typealias ItemsAdapter<T> = ListAdapter<T>
typealias BaseListAdapter<T> = ListAdapter<T>

class FavoriteAdapter : ListAdapter<AppFavorite>() {
    override fun title(item: AppFavorite) = "${item.brand} ${item.model}"

    // The price goes through formatPrice, and a euro sign is appended.
    override fun subtitle(context: Context, item: AppFavorite) = "${item.engine} · ${formatPrice(item.price)} €"
}

class QuoteListAdapter : ListAdapter<AppQuote>() {
    override fun title(item: AppQuote) = "${item.vehicle.brand} ${item.vehicle.model}"

    override fun subtitle(context: Context, item: AppQuote) =
        context.getString(R.string.account_quote_item, item.number, formatPrice(item.price))
}

class SearchAlertAdapter : ListAdapter<AppSearchAlert>() {
    /**
     * Other names for the base class's getItem, removeItem and notifyItemChanged.
     */
    fun get(position: Int) = getItem(position)

    fun removeAt(position: Int) = removeItem(position)

    fun onItemChanged(position: Int) = notifyItemChanged(position)

    override fun title(item: AppSearchAlert) = item.name

    override fun subtitle(context: Context, item: AppSearchAlert) =
        context.getString(if (item.isEnabled) R.string.account_search_alert_enabled else R.string.account_search_alert_disabled)
}

/** Rows showing each item's text, as Android's ArrayAdapter does. */
class SimpleListAdapter<T> : ListAdapter<T>() {
    fun getItemAt(position: Int) = getItem(position)

    fun onItemRemoved(position: Int) = removeItem(position)

    fun onItemInserted(position: Int) = restoreItem(position)

    /**
     * The row shows the item's toString and an empty subtitle.
     */
    override fun title(item: T) = item.toString()

    override fun subtitle(context: Context, item: T) = ""
}

/** What an empty account list shows: a text and a picture. */
class NoItemsInfo(@StringRes val text: Int, @DrawableRes image: Int) {
    @DrawableRes
    val imageRes = image
}

typealias EmptyState = NoItemsInfo

/** The colour and icon drawn under a row being swiped; the icon may depend on the row. */
class SwipeStyle(
    @ColorRes val backgroundColor: Int,
    @DrawableRes val iconResId: Int? = null,
    val iconResIdDecorator: ((RecyclerView.ViewHolder) -> Int)? = null
) {
    /**
     * Only a colour and a fixed icon, with no per-row icon.
     */
    constructor(@ColorRes colorId: Int, @DrawableRes iconResourceId: Int) : this(colorId, iconResourceId, null)
}

typealias SwipeActionStyle = SwipeStyle

/** What swiping a row towards [swipeMovement] (ItemTouchHelper.LEFT or RIGHT) does. */
class SwipeAction(val swipeMovement: Int, val style: SwipeStyle, val action: (RecyclerView.ViewHolder) -> Unit)

/** The swipe callback of a list's rows: one action per direction, drawn with its style. */
class SwipeActions(private vararg val actions: SwipeAction) {
    /**
     * The swipe directions are the OR of every action's direction, so only those directions can be
     * swiped; the drag flags are 0, so rows cannot be dragged.
     */
    fun createCallback() = object : ItemTouchHelper.SimpleCallback(0, actions.fold(0) { directions, it -> directions or it.swipeMovement }) {
        override fun onMove(view: RecyclerView, holder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) = false

        // A swipe can only happen in an enabled direction, so a matching action exists; if two
        // actions share a direction, the first wins.
        override fun onSwiped(holder: RecyclerView.ViewHolder, direction: Int) = actions.first { it.swipeMovement == direction }.action(holder)

        override fun onChildDraw(
            canvas: Canvas, view: RecyclerView, holder: RecyclerView.ViewHolder, dX: Float, dY: Float, state: Int, active: Boolean
        ) {
            val row = holder.itemView
            // A positive dX is a right swipe; zero or negative counts as left.
            actions.firstOrNull { it.swipeMovement == if (dX > 0) ItemTouchHelper.RIGHT else ItemTouchHelper.LEFT }?.style?.let { style ->
                val left = if (dX > 0) row.left.toFloat() else row.right + dX
                canvas.drawRect(left, row.top.toFloat(), left + Math.abs(dX), row.bottom.toFloat(),
                    Paint().apply { color = ContextCompat.getColor(row.context, style.backgroundColor) })
                (style.iconResIdDecorator?.invoke(holder) ?: style.iconResId)?.let { ContextCompat.getDrawable(row.context, it) }?.run {
                    // Vertically centred: for a row height of 200 and an icon 48 high, the top is
                    // row.top + 76.
                    val top = row.top + (row.height - intrinsicHeight) / 2
                    // One icon width in from the revealed edge. On a left swipe with row.right at
                    // 1000 and a 48-wide icon, it spans 904 to 952.
                    val start = if (dX > 0) row.left + intrinsicWidth else row.right - 2 * intrinsicWidth
                    setBounds(start, top, start + intrinsicWidth, top + intrinsicHeight)
                    draw(canvas)
                }
            }
            // The default implementation moves the row by dX; without it the row would not follow
            // the finger over the drawn background.
            super.onChildDraw(canvas, view, holder, dX, dY, state, active)
        }
    }

    /**
     * Each of these calls builds a new callback object.
     */
    fun build() = createCallback()

    fun create() = createCallback()
}

typealias SwipeBuilder = SwipeActions
typealias SwipeCallbackBuilder = SwipeActions

/**
 * Spreads the array into the vararg constructor.
 */
fun SwipeCallbackFactory(actions: Array<SwipeAction>) = SwipeActions(*actions)

/** A row of the account menu: what tapping it opens, and its count once known (-1 while loading). */
class MenuItem(val menu: Menu, val title: String, @DrawableRes val icon: Int, val action: () -> Unit) {
    var isEnabled = true
    // While true, the row shows its loading state.
    var isSelected = false
    // Only a count above 0 is shown; both 0 and -1 show the bare title.
    var count = -1
}

/** The account menu's rows, each an AccountRowWidget; a disabled row cannot be opened. */
class MenuAdapter(private val items: List<MenuItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Runs before the item's own action.
     */
    var clickListener: (MenuItem) -> Unit = {}

    override fun getItemCount() = items.size

    /**
     * Built in code with full width and content height, so each row spans the list.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
        AccountRowWidget(parent.context, null).apply { layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) }
    ) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        (holder.itemView as AccountRowWidget).run {
            // For example, a title "Favourites" with count 3 reads "Favourites (3)".
            setText(if (item.count > 0) "${item.title} (${item.count})" else item.title)
            setLoading(item.isSelected)
            ContextCompat.getDrawable(context, item.icon)?.let { setImage(it) }
            isEnabled = item.isEnabled
            // A disabled row is dimmed to DISABLED_ALPHA, and the listener also checks isEnabled,
            // so its action never runs.
            alpha = if (item.isEnabled) 1f else DISABLED_ALPHA
            setOnClickListener {
                if (item.isEnabled) {
                    clickListener(item)
                    item.action()
                }
            }
        }
    }

    companion object {
        const val DISABLED_ALPHA = 0.4f
    }
}
