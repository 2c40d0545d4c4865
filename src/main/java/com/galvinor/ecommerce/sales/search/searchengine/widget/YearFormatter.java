/*
 * Formats both ends of a range seekbar as the bare integer with no unit, so 2015 is shown as
 * "2015".
 */
package com.galvinor.ecommerce.sales.search.searchengine.widget;

import com.galvinor.ecommerce.common.widget.RangeSeekbarWidget;

public final class YearFormatter implements RangeSeekbarWidget.TextFormatter {

    @Override
    public final String formatMinValue(int minValue) {
        return "" + minValue;
    }

    @Override
    public final String formatMaxValue(int maxValue) {
        return "" + maxValue;
    }
}
