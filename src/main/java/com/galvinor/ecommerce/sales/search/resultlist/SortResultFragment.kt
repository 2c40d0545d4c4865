package com.galvinor.ecommerce.sales.search.resultlist

import android.content.Context
import androidx.appcompat.widget.Toolbar
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.common.widget.FontTextView
import com.galvinor.ecommerce.core.models.searchquery.SortTypeAppModel
import unnamed.BaseFragment
import unnamed.CoreScreenPresenter
import unnamed.SalesActivityInterface
import unnamed.SortResultFragmentBinding
import unnamed.ViewUtils

class SortResultFragment : BaseFragment<SortResultFragmentBinding>() {

    var sortType: SortTypeAppModel? = null

    companion object {
        const val DEFAULT_INDEX = 0
    }

    var salesActivityInterface: SalesActivityInterface? = null

    override fun createPresenter(): CoreScreenPresenter? = null

    override fun getBindingInflater() = SortResultFragmentBinding::inflate

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            if (context is SalesActivityInterface) {
                salesActivityInterface = context
            }
        } catch (e: ClassCastException) {
            throw ClassCastException("$activity must implement SalesActivityInterface")
        }
    }

    override fun setupToolbar() {
        (binding.toolbarCommon.toolbarTitle as FontTextView).text = getString(R.string.sort_title)
        context?.apply {
            (binding.toolbarCommon.toolbar as Toolbar).navigationIcon = ViewUtils.drawable(this, R.drawable.ic_close)
        }
        (binding.toolbarCommon.toolbar as Toolbar).setNavigationOnClickListener { activity?.onBackPressed() }

    }

    override fun initListView() {
        toolbar = binding.toolbarCommon.toolbar as Toolbar
        binding.mSortlist.setOnItemClickListener { parent, view, position, id ->

        }
    }
}
