/*
 * Serves a fragment pager from pagerContent's title-and-factory pairs. While pagerContent is null
 * there are 0 pages and no titles, so set it before the pager asks for items.
 */
package com.galvinor.ecommerce.common.pager

import android.content.Context
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class PagerContentAdapter(context: Context, fragmentManager: FragmentManager) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    var pagerContent: PagerContent? = null

    override fun getCount() = pagerContent?.pages?.size ?: 0

    override fun getItem(position: Int) = pagerContent!!.pages[position].second()

    override fun getPageTitle(position: Int) = pagerContent?.pages?.get(position)?.first
}
