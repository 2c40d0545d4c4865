/*
 * Lists the promotion colors, each mapped to a color resource.
 */
package com.galvinor.ecommerce.sales.search.resultlist.widget

import com.galvinor.ecommerce.R

enum class Promotion(val colorResId: Int) {
    GREEN(R.color.offer_promotion_green),
    BLUE(R.color.offer_promotion_blue),
    PINK(R.color.offer_promotion_pink)
}
