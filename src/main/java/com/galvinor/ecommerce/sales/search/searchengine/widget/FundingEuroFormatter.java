/*
 * Formats both ends of a range seekbar as the integer followed by a space and the euro sign, so
 * 1500 becomes "1500 €".
 */
package com.galvinor.ecommerce.sales.search.searchengine.widget;

import com.galvinor.ecommerce.common.widget.RangeSeekbarWidget;

public final class FundingEuroFormatter implements RangeSeekbarWidget.TextFormatter {

    @Override
    public final String formatMinValue(int minValue) {
        return minValue + " \u20ac";
    }

    @Override
    public final String formatMaxValue(int maxValue) {
        return maxValue + " \u20ac";
    }
}
