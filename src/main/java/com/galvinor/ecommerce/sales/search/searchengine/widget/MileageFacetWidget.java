/*
 * Shows a mileage range seekbar labelled in kilometres. initView sets the formatter and a default
 * 0 to 148000 range. bind then replaces that range with bounds rounded from a MileageRange, and
 * falls back to 148000 when the upper bound ends up zero.
 */
package com.galvinor.ecommerce.sales.search.searchengine.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.galvinor.ecommerce.R;
import com.galvinor.ecommerce.databinding.SeekbarFacetBinding;

import java.math.RoundingMode;

import kotlin.jvm.functions.Function3;

import unnamed.MileageRange;
import unnamed.SeekbarFacetWidget;

public class MileageFacetWidget extends SeekbarFacetWidget<SeekbarFacetBinding> {

    public static final String TAG = MileageFacetWidget.class.getCanonicalName();

    public int absoluteMin;
    public int absoluteMax;

    public MileageFacetWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Function3<LayoutInflater, ViewGroup, Boolean, SeekbarFacetBinding> getBindingInflater() {
        return SeekbarFacetBinding::inflate;
    }

    @Override
    public int getTitleResId() {
        return R.string.mileage;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public final void bind(Object object) {
        MileageRange data = (MileageRange) object;
        int rawMin = 0;
        int rawMax = 0;
        // A null object or a null bound leaves that bound at 0.
        if (data != null && data.min != null) {
            rawMin = data.min;
        }
        if (data != null && data.max != null) {
            rawMax = data.max;
        }

        int correctMin = String.valueOf(rawMin).length() - 1;
        // The max is rounded one position finer than the min: rawMax 148213 gives 6 - 2 = 4, while
        // rawMin 1234 gives 4 - 1 = 3, and a 0 max gives -1.
        int correctMax = String.valueOf(rawMax).length() - 2;
        // HALF_DOWN for the min and HALF_UP for the max, unlike the FLOOR and CEILING used by the
        // price and funding widgets.
        int min = (int) unnamed.ViewBindings.round(rawMin, -correctMin, RoundingMode.HALF_DOWN);
        int max = (int) unnamed.ViewBindings.round(rawMax, -correctMax, RoundingMode.HALF_UP);
        absoluteMin = min;
        absoluteMax = max;
        // Only the max gets a default; the min is kept even when it is zero.
        if (absoluteMax == 0) {
            Log.w(TAG, "Error Seekbar mAbsoluteMax = " + absoluteMax);
            absoluteMax = 148000;
        }

        setRange(absoluteMin, absoluteMax, 1000);
    }

    @Override
    public final void initView() {
        super.initView();
        setSeekbarFormatter(new MileageKmFormatter());
        setRange(0, 148000, 1000);
    }
}
