package com.galvinor.ecommerce.common.pager

import androidx.fragment.app.Fragment

/** The pages of a tab pager: a fragment and a title each. */
class PagerContent(val pages: List<Pair<String, () -> Fragment>>)
