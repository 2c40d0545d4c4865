/*
 * Shows a funding facet made of a range seekbar plus one toggle button per funding option.
 * initView installs the formatter and a default 40 to 1000 range. bind then rebuilds the buttons
 * from the facet's options and derives rounded seekbar bounds from its range. Each button reports
 * toggles back to this widget, which collects every selected button and forwards both the clicked
 * facet and the full selection to the registered listener, so several options can be selected at
 * once. bind must run before onSelectionChanged or setSelected, because it creates the button
 * list.
 */
package com.galvinor.ecommerce.sales.search.searchengine.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.galvinor.ecommerce.R;
import com.galvinor.ecommerce.databinding.FundingFacetBinding;
import com.galvinor.ecommerce.sales.search.searchengine.widget.button.ButtonFacetWidget;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function3;

import unnamed.FacetView;
import unnamed.FundingFacet;
import unnamed.FundingOption;
import unnamed.FundingRange;
import com.galvinor.ecommerce.utils.InputValidators;
import unnamed.OnFacetClickListener;
import unnamed.OnSelectionChangeListener;
import unnamed.SeekbarFacetWidget;

public class FundingFacetWidget extends SeekbarFacetWidget<FundingFacetBinding> implements OnSelectionChangeListener<FacetView> {

    public static final String TAG = FundingFacetWidget.class.getCanonicalName();

    public int absoluteMin;
    public int absoluteMax;
    /**
     * Created anew by every bind and filled in the same order as the facet's options; it stays
     * null until the first bind.
     */
    public ArrayList<ButtonFacetWidget> buttons;

    public OnFacetClickListener facetClickListener;

    public FundingFacetWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Function3<LayoutInflater, ViewGroup, Boolean, FundingFacetBinding> getBindingInflater() {
        return FundingFacetBinding::inflate;
    }

    @Override
    public int getTitleResId() {
        return R.string.funding;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public final void bind(Object object) {
        buttons = new ArrayList<>();
        // A wrong type fails on this cast, and a null object passes the cast but fails on the next
        // line when options is read.
        FundingFacet fundingFacet = (FundingFacet) object;
        List<FundingOption> facetValues = fundingFacet.options;
        if (!InputValidators.isNullOrEmpty(facetValues)) {
            for (FundingOption i : facetValues) {
                ButtonFacetWidget buttonWidget = new ButtonFacetWidget(getContext());
                // Registering this widget sends every button toggle to onSelectionChanged.
                buttonWidget.setOnSelectionChangeListener(this);
                buttonWidget.setMarginRes(R.dimen.intermediate_padding);
                buttonWidget.setTitle(i.label);
                buttonWidget.setFacetTag(i);
                buttons.add(buttonWidget);
            }
        }

        // Clearing first keeps a repeated bind from leaving the old buttons beside the new ones;
        // with null or empty options the container ends up empty.
        getViewBinding().buttonContainer.removeAllViews();
        for (ButtonFacetWidget i : buttons) {
            getViewBinding().buttonContainer.addView(i);
        }

        double rawMin = 0;
        double rawMax = 0;
        FundingRange paymentRange = fundingFacet.range;
        if (paymentRange != null && paymentRange.min != null) {
            rawMin = paymentRange.min;
        }
        if (paymentRange != null && paymentRange.max != null) {
            rawMax = paymentRange.max;
        }
        // Digit count of the truncated value minus one: 45.9 becomes "45", giving 1, and a 0 bound
        // gives 0; a negative value also counts its minus sign.
        int correctMin = String.valueOf((int) rawMin).length() - 1;
        int correctMax = String.valueOf((int) rawMax).length() - 1;
        // The negated counts go to the shared rounding helper, with FLOOR for the lower bound and
        // CEILING for the upper.
        int min = (int) unnamed.ViewBindings.round(rawMin, -correctMin, RoundingMode.FLOOR);
        int max = (int) unnamed.ViewBindings.round(rawMax, -correctMax, RoundingMode.CEILING);
        absoluteMin = min;
        absoluteMax = max;
        // Only the upper bound is checked: a missing or zero max falls back to 1000, while the min
        // is kept as it is.
        if (absoluteMax == 0) {
            Log.w(TAG, "Error Seekbar mAbsoluteMax = " + absoluteMax);
            absoluteMax = 1000;
        }

        setRange(absoluteMin, absoluteMax, 10);
    }

    @Override
    public final void initView() {
        super.initView();
        setSeekbarFormatter(new FundingEuroFormatter());
        setRange(40, 1000, 10);
    }

    @Override
    public final void onSelectionChanged(FacetView facet, boolean selected) {
        Log.v(TAG, "facet selected = " + facet.getFacetTag());
        // Built from the current button states on every toggle, so the listener always receives
        // the whole selection rather than just the change.
        List<FacetView> selectedContents = new ArrayList<>();

        for(ButtonFacetWidget i : buttons) {
            if (i.isSelected()) {
                selectedContents.add(i);
            }
        }

        // Notify listener
        if (facetClickListener != null) {
            // Nothing is sent when no listener has been set.
            facetClickListener.onFacetClicked(facet);
            facetClickListener.onSelectedFacetsChanged(selectedContents);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        for(ButtonFacetWidget i : buttons) {
            i.setSelected(selected);
        }
    }

    /**
     * Returns the field itself, not a copy, so callers see and share the list that
     * onSelectionChanged reads.
     */
    public List<ButtonFacetWidget> getButtonList() {
        return buttons;
    }

    public void setOnFacetClickListener(OnFacetClickListener listener) {
        facetClickListener = listener;
    }
}
