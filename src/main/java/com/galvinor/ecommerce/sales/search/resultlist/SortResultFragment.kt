/*
 * Lets the user choose how search results are sorted. It shows a single-choice list of labels and
 * pre-checks the row for the current sortType. A tap passes the chosen SortTypeAppModel to the
 * hosting OffersActivity, then closes the screen with a back press.
 */
package com.galvinor.ecommerce.sales.search.resultlist

import android.content.Context
import android.widget.ArrayAdapter
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.common.ViewUtils
import com.galvinor.ecommerce.core.models.searchquery.SortTypeAppModel
import com.galvinor.ecommerce.databinding.SortResultFragmentBinding
import com.galvinor.ecommerce.views.common.fragments.BaseFragment
import com.galvinor.ecommerce.views.common.fragments.ViewBindingInflater
import com.galvinor.ecommerce.views.offer.activities.OffersActivity

class SortResultFragment : BaseFragment<SortResultFragmentBinding>() {

    /**
     * Read only in setupViews to check a row by its ordinal, so it must be set before the view is
     * built; null leaves every row unchecked.
     */
    var sortType: SortTypeAppModel? = null

    /**
     * Row positions are used directly as SortTypeAppModel ordinals, both to check a row and to
     * read a tap, so LABELS must keep the enum's length and order; e.g. a tap on row 3 selects
     * values()[3], labelled mileage descending.
     */
    companion object {
        const val DEFAULT_INDEX = 0

        /** The label of each sort, in SortTypeAppModel's order. */
        val LABELS = listOf(
            R.string.sort_price_ascending, R.string.sort_price_descending, R.string.sort_mileage_ascending,
            R.string.sort_mileage_descending, R.string.sort_monthly_payment_ascending, R.string.sort_monthly_payment_descending,
            R.string.sort_year_ascending, R.string.sort_year_descending, R.string.sort_popularity, R.string.sort_discount
        )
    }

    /**
     * Stays null when the host is not an OffersActivity; a tap then only closes the screen without
     * sorting.
     */
    var salesActivityInterface: OffersActivity? = null

    override fun getBindingInflater(): ViewBindingInflater<SortResultFragmentBinding> = SortResultFragmentBinding::inflate

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            if (context is OffersActivity) {
                salesActivityInterface = context
            }
        } catch (e: ClassCastException) {
            throw ClassCastException("$activity must implement SalesActivityInterface")
        }
    }

    override fun setupToolbar() {
        binding.toolbarCommon.toolbarTitle.text = getString(R.string.sort_title)
        // The close icon and its text are set only while the fragment has a context.
        context?.apply {
            binding.toolbarCommon.toolbar.navigationIcon = ViewUtils.getDrawable(this, R.drawable.ic_close)
            binding.toolbarCommon.navigationText.setText(R.string.close)
        }
        binding.toolbarCommon.toolbar.setNavigationOnClickListener { activity?.onBackPressed() }

    }

    override fun setupViews() {
        toolbar = binding.toolbarCommon.toolbar
        // Labels are resolved in LABELS order, so each row index equals the matching enum ordinal.
        binding.mSortlist.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_single_choice, LABELS.map(::getString))
        sortType?.let { binding.mSortlist.setItemChecked(it.ordinal, true) }
        binding.mSortlist.setOnItemClickListener { parent, view, position, id ->
            salesActivityInterface?.sortResults(SortTypeAppModel.values()[position])
            // Closing right after the callback returns the user to the results list once the sort
            // has been requested.
            activity?.onBackPressed()
        }
    }
}
