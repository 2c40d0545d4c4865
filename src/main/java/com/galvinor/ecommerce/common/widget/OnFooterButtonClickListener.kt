/*
 * Left and right footer button callbacks, called by ButtonClickListener and BackClickListener.
 */
package com.galvinor.ecommerce.common.widget

interface OnFooterButtonClickListener {
    fun onLeftButtonClick()

    fun onRightButtonClick()
}
