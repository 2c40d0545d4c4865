/*
 * Runs a search entry screen that suggests queries as the user types and opens the offers screen
 * for a chosen query. Setup lets the window resize for the keyboard, focuses the field after a
 * delay, wires the adapter and listeners, and seeds the field from the "search_field_text"
 * argument. Each text change cancels the pending remote request and picks a source by length: full
 * history when empty, filtered local history for short text, otherwise the view model's
 * suggestions with a history fallback. Pausing hides the keyboard and restores the non-resizing
 * input mode.
 */
package com.galvinor.ecommerce.views.home.fragments

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
import android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.galvinor.ecommerce.databinding.SemanticFieldFragmentBinding
import com.galvinor.ecommerce.viewmodels.offer.SemanticFieldViewModel
import com.galvinor.ecommerce.views.offer.activities.OffersActivity
import kotlinx.coroutines.Job
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.galvinor.ecommerce.core.analytics.AnalyticsScreen
import unnamed.AutoSuggestAdapter
import com.galvinor.ecommerce.views.common.fragments.BaseFragment
import com.galvinor.ecommerce.common.ItineraryClickListener
import unnamed.SearchActionListener
import unnamed.SearchFilter
import unnamed.SearchHistory
import unnamed.SearchSuggestion
import unnamed.SearchTextWatcher
import unnamed.SuggestionClickListener
import unnamed.normalized

class SemanticFieldFragment : BaseFragment<SemanticFieldFragmentBinding>() {

    private val viewModel: SemanticFieldViewModel by viewModel()

    private lateinit var autoSuggestAdapter: AutoSuggestAdapter
    private lateinit var searchHistory: SearchHistory

    /**
     * Delay in milliseconds before the field is focused and the keyboard requested; typing itself
     * is not delayed by it.
     */
    private val searchDelayMs: Long = 500

    /**
     * Holds the latest remote suggestion request so that a newer text change can cancel it before
     * stale results replace the list.
     */
    private var suggestionsJob: Job? = null

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> SemanticFieldFragmentBinding = SemanticFieldFragmentBinding::inflate

    override fun getAnalyticsScreen(): AnalyticsScreen? = null

    override fun setupViews() {
        activity?.window?.let {
            it.setSoftInputMode(SOFT_INPUT_ADJUST_RESIZE)
        }

        // The lambda runs on the main thread searchDelayMs (500 ms) after setup.
        Handler(Looper.getMainLooper()).postDelayed({
            binding.autoSuggestSearchWidget.focusAndRequestKeyboard()
        }, searchDelayMs)

        // The adapter and searchHistory must both exist before the initial onSearchTextChanged
        // call below, which reads these lateinit fields.
        autoSuggestAdapter = AutoSuggestAdapter(requireContext())
        autoSuggestAdapter.listener = SuggestionClickListener(this)

        binding.suggestRecyclerView.also {
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = autoSuggestAdapter
        }

        binding.validateButton.setOnClickListener(ItineraryClickListener(this, 16))

        searchHistory = SearchHistory(requireContext())

        // A missing argument yields empty text, so the initial call below shows the full history.
        val initialText = arguments?.getString("search_field_text").orEmpty()
        if (initialText.isNotEmpty()) {
            binding?.autoSuggestSearchWidget?.setText(initialText)
            // Puts the cursor after the seeded text, e.g. at position 5 for "paris".
            binding.autoSuggestSearchWidget.setSelection(initialText.length)
        }
        // Called directly because the text watcher is only attached afterwards, so the setText
        // above does not reach it.
        onSearchTextChanged(initialText)

        binding.autoSuggestSearchWidget.addTextChangedListener(SearchTextWatcher(this))

        binding.autoSuggestSearchWidget.setOnEditorActionListener(SearchActionListener(this, 0))
    }

    fun onSearchTextChanged(text: String) {
        // Cancelling first means that only the newest query's remote result can update the
        // adapter.
        suggestionsJob?.cancel()
        when {
            text.isEmpty() -> {
                autoSuggestAdapter.items = searchHistory.getItems()
                autoSuggestAdapter.notifyDataSetChanged()
            }
            // Short queries are only matched against the local search history
            text.length in 1..2 -> {
                showSuggestions(text.normalized())
            }
            else -> {
                // launchWhenStarted suspends the block while the fragment's lifecycle is below
                // STARTED.
                suggestionsJob = lifecycleScope.launchWhenStarted {
                    viewModel.getAutoSuggestions(text.normalized()).also { result ->
                        result.onSuccess {
                            autoSuggestAdapter.items = it
                            autoSuggestAdapter.notifyDataSetChanged()
                        }
                        // On failure the list comes from history: the whole history when
                        // getSearchText() yields null, otherwise history filtered by the query
                        // that failed.
                        result.onFailure { error ->
                            println(error)

                            // Fall back to local history when remote suggestions fail
                            if (getSearchText() == null) {
                                autoSuggestAdapter.items = searchHistory.getItems()
                                autoSuggestAdapter.notifyDataSetChanged()
                            } else {
                                showSuggestions(text.normalized())
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Keeps each history entry whose normalized text contains the given text, which callers pass
     * already normalized; the comparison is case-sensitive because ignoreCase is false.
     */
    fun showSuggestions(text: String) {
        val suggestions = mutableListOf<SearchSuggestion>()
        searchHistory.getItems().forEach {
            if (it.text.normalized().contains(text, false)) {
                suggestions.add(it)
            }
        }
        autoSuggestAdapter.items = suggestions
        autoSuggestAdapter.notifyDataSetChanged()
    }

    /**
     * Adds the query to searchHistory, then starts OffersActivity with a SearchFilter carrying it
     * under "extra_filter_query".
     */
    fun openOffers(query: String) {
        searchHistory.add(query)
        val intent = Intent(requireContext(), OffersActivity::class.java)
        intent.putExtra("extra_filter_query", SearchFilter().apply { this.query = query })
        startActivity(intent)
    }

    /**
     * Returns null when the binding, the field or its text is null.
     */
    fun getSearchText(): String? = binding?.autoSuggestSearchWidget?.text?.toString()

    /**
     * Clears focus and hides the keyboard, then switches the window back from the resize mode set
     * in setupViews before the superclass pause runs.
     */
    override fun onPause() {
        binding.autoSuggestSearchWidget.clearFocus()
        hideKeyboard()
        activity?.window?.let {
            it.setSoftInputMode(SOFT_INPUT_ADJUST_NOTHING)
        }
        super.onPause()
    }

    private fun hideKeyboard() {
        // hideSoftInputFromWindow uses the root view's window token; flag 0 adds no extra hide
        // conditions.
        val keyboard = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        keyboard.hideSoftInputFromWindow(binding.root.windowToken, 0)
    }
}
