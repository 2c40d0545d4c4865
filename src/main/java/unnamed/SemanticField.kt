/*
 * Supports the search field. It normalizes texts, keeps a history of searched texts in shared
 * preferences, lists suggestions, and forwards taps, text edits and the keyboard action to
 * SemanticFieldFragment. The history is read whole and rewritten whole on each add. A text field
 * subclass can take the focus and show the keyboard.
 */
package unnamed

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView
import com.galvinor.ecommerce.views.home.fragments.SemanticFieldFragment
import com.google.gson.Gson
import java.text.Normalizer

/** A search text of the history, shown like the shop's suggestions. */
typealias SearchSuggestion = AutoSuggestion

/** The text without accents, in lower case, as searches compare it. */
fun String.normalized() = Normalizer.normalize(this, Normalizer.Form.NFD).replace(Regex("\\p{M}"), "").lowercase().trim()

/** The texts the customer searched, the last one first, kept on the device as JSON. */
class SearchHistory(context: Context) {
    private val preferences = context.getSharedPreferences(SearchHistory::class.java.canonicalName, Context.MODE_PRIVATE)

    // Nothing stored gives an empty list; the stored value is a JSON array of strings.
    private fun texts() = preferences.getString(KEY, null)?.let { Gson().fromJson(it, Array<String>::class.java).toList() }.orEmpty()

    fun getItems(): List<SearchSuggestion> = texts().map(::SearchSuggestion)

    fun add(text: String) {
        // Blank texts are never stored.
        if (text.isBlank()) return
        // The new text goes first, and any earlier entry equal to it once accents, case and outer
        // spaces are ignored is dropped. For example, adding "Clio " over "clio" leaves only
        // "Clio" at the head.
        val texts = listOf(text.trim()) + texts().filter { it.normalized() != text.normalized() }
        preferences.edit().putString(KEY, Gson().toJson(texts)).apply()
    }

    companion object {
        private const val KEY = "texts"
    }
}

/** The suggestions under the search field; a tapped one goes to the listener. */
class AutoSuggestAdapter(private val context: Context) : RecyclerView.Adapter<AutoSuggestAdapter.ViewHolder>() {
    var items: List<AutoSuggestion> = emptyList()
    var listener: ((AutoSuggestion) -> Unit)? = null

    class ViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    override fun getItemCount() = items.size

    /**
     * The platform's one-line list item has a TextView as its root, hence the cast.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false) as TextView
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.textView.text = item.text
        // The listener is read at tap time, so it may be set after binding; while it is null, taps
        // do nothing.
        holder.textView.setOnClickListener { listener?.invoke(item) }
    }
}

class SuggestionClickListener(private val fragment: SemanticFieldFragment) : (AutoSuggestion) -> Unit {
    /**
     * Runs the search on the tapped suggestion's text.
     */
    override fun invoke(suggestion: AutoSuggestion) = fragment.openOffers(suggestion.text)
}

class SearchTextWatcher(private val fragment: SemanticFieldFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    /**
     * Each edit sends the whole current text to the fragment.
     */
    override fun afterTextChanged(s: Editable?) = fragment.onSearchTextChanged(s.toString())
}

class SearchActionListener(private val target: Any, private val index: Int = 0) : TextView.OnEditorActionListener {
    /**
     * For the search fragment, any editor action opens offers for the field's text and is
     * consumed; for any other target it returns false and is not handled.
     */
    override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?) = when (target) {
        is SemanticFieldFragment -> true.also { target.openOffers(view.text.toString()) }
        else -> false
    }
}

/** A text field that can take the focus with the keyboard shown. */
open class BaseEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {
    fun focusAndRequestKeyboard() {
        // Focus comes first so the input method has a focused view to show the keyboard for;
        // SHOW_IMPLICIT only asks, it does not force.
        requestFocus()
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
    }
}
