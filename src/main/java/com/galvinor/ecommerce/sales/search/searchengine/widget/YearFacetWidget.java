/*
 * Shows a year range seekbar. initView sets YearFormatter and a default 2008 to 2017 range. bind
 * takes the bounds from a YearRange as they are, with no rounding, and replaces each bound that is
 * zero with the matching default on its own.
 */
package com.galvinor.ecommerce.sales.search.searchengine.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.galvinor.ecommerce.R;
import com.galvinor.ecommerce.databinding.SeekbarFacetBinding;

import kotlin.jvm.functions.Function3;

import unnamed.SeekbarFacetWidget;
import unnamed.YearRange;

public class YearFacetWidget extends SeekbarFacetWidget<SeekbarFacetBinding> {

    public static final String TAG = YearFacetWidget.class.getCanonicalName();

    public int absoluteMin;
    public int absoluteMax;

    public YearFacetWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Function3<LayoutInflater, ViewGroup, Boolean, SeekbarFacetBinding> getBindingInflater() {
        return SeekbarFacetBinding::inflate;
    }

    @Override
    public int getTitleResId() {
        return R.string.year;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public final void bind(Object object) {
        YearRange data = (YearRange) object;
        int rawMin = 0;
        int rawMax = 0;
        // A null object or a null bound leaves that bound at 0, which the checks below treat as
        // missing.
        if (data != null && data.min != null) {
            rawMin = data.min;
        }
        if (data != null && data.max != null) {
            rawMax = data.max;
        }

        int min = rawMin;
        int max = rawMax;
        absoluteMin = min;
        absoluteMax = max;
        // Each bound is defaulted on its own: a min of 2012 with no max gives 2012 to 2017, and
        // data with both bounds null gives the full default range.
        if (absoluteMin == 0) {
            Log.w(TAG, "Error Seekbar mAbsoluteMin = " + absoluteMin);
            absoluteMin = 2008;
        }

        if (absoluteMax == 0) {
            Log.w(TAG, "Error Seekbar mAbsoluteMax = " + absoluteMax);
            absoluteMax = 2017;
        }

        // The third argument is 1 here, against 1000 for price and mileage and 10 for funding.
        setRange(absoluteMin, absoluteMax, 1);
    }

    @Override
    public final void initView() {
        super.initView();
        setSeekbarFormatter(new YearFormatter());
        setRange(2008, 2017, 1);
    }
}
