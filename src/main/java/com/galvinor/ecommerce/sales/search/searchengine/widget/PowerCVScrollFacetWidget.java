/*
 * Lists power options as buttons in a scrolling facet container and keeps the selection to at most
 * one button. createContent turns a List of PowerCvOption into ButtonFacetWidget instances titled
 * with each label and tagged with the option. onSelectionChanged first clears every button other
 * than the clicked facet, then gathers whichever buttons remain selected. It hands the clicked
 * facet and that list to an optional listener.
 */
package com.galvinor.ecommerce.sales.search.searchengine.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.galvinor.ecommerce.R;
import com.galvinor.ecommerce.sales.search.searchengine.widget.button.ButtonFacetWidget;

import java.util.ArrayList;
import java.util.List;

import unnamed.FacetView;
import unnamed.OnFacetClickListener;
import unnamed.PowerCvOption;
import unnamed.ScrollFacetWidget;

public class PowerCVScrollFacetWidget extends ScrollFacetWidget {

    public static final String TAG = PowerCVScrollFacetWidget.class.getCanonicalName();

    public OnFacetClickListener facetClickListener;

    public PowerCVScrollFacetWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getTitleResId() {
        return R.string.powercv;
    }

    @Override
    public final void onSelectionChanged(FacetView facet, boolean selected) {
        // This gives single-choice behaviour: after the loop only the clicked facet can still be
        // selected. The list built below therefore holds one button when a button was turned on
        // and none when it was turned off.
        for(ButtonFacetWidget i: getContent()) {
            if (!i.equals(facet)) {
                i.setSelected(false);
            }
        }

        Log.v(TAG, "facet selected = " + facet.getFacetTag());
        List<ButtonFacetWidget> results = getContent();
        List<FacetView> selectedContents = new ArrayList<>();

        // The clicked facet is found by scanning rather than by using the selected flag, so the
        // result matches each button's actual state.
        for(ButtonFacetWidget i : results) {
            if (i.isSelected()) {
                selectedContents.add(i);
            }
        }

        // Notify listener
        if (facetClickListener != null) {
            // The listener gets the clicked facet first and the zero-or-one-item selection second;
            // with no listener set, the change is only logged.
            facetClickListener.onFacetClicked(facet);
            facetClickListener.onSelectedFacetsChanged(selectedContents);
        }
    }

    @Override
    public final ArrayList createContent(Object object) {
        ArrayList out = new ArrayList();
        // Unchecked cast: the argument must be a List of PowerCvOption, otherwise the cast or the
        // loop throws ClassCastException.
        List<PowerCvOption> data = (List<PowerCvOption>) object;
        for (PowerCvOption i : data) {
            ButtonFacetWidget buttonWidget = new ButtonFacetWidget(getContext());
            buttonWidget.setMarginRes(R.dimen.no_margin);
            // Each button gets bottom padding inside it, in addition to the zero outer margin set
            // above.
            buttonWidget.setInternalPaddingBottom(R.dimen.intermediate_padding);
            buttonWidget.setTitle(i.label);
            buttonWidget.setFacetTag(i);
            out.add(buttonWidget);
        }

        return out;
    }

    public void setOnFacetClickListener(OnFacetClickListener listener) {
        facetClickListener = listener;
    }
}
