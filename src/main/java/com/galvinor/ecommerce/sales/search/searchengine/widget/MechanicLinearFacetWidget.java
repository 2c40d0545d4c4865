/*
 * Builds one toggle button per gearbox option inside a linear facet container and reports
 * selection changes to an optional listener. createContent turns a list of GearboxOption into
 * ButtonFacetWidget instances, registers this widget as each button's selection listener, and tags
 * each button with its option. When a button toggles, onSelectionChanged collects every button
 * that is currently selected and passes both the clicked facet and that list to the listener.
 * Several buttons may be selected at once, because nothing here clears the others.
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
import unnamed.GearboxOption;
import unnamed.LinearFacetWidget;
import unnamed.OnFacetClickListener;

public class MechanicLinearFacetWidget extends LinearFacetWidget {

    public static final String TAG = MechanicLinearFacetWidget.class.getCanonicalName();

    public OnFacetClickListener facetClickListener;

    public MechanicLinearFacetWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getTitleResId() {
        return R.string.gearbox;
    }

    @Override
    public final void onSelectionChanged(FacetView facet, boolean selected) {
        Log.v(TAG, "facet selected = " + facet.getFacetTag());
        List<ButtonFacetWidget> results = getContent();
        List<FacetView> selectedContents = new ArrayList<>();

        // The list is rebuilt from every button's current state on each change, so it is correct
        // whether the clicked facet was turned on or off.
        for(ButtonFacetWidget i : results) {
            if (i.isSelected()) {
                selectedContents.add(i);
            }
        }

        // Notify listener
        if (facetClickListener != null) {
            // The clicked facet is reported before the full selection; if no listener has been
            // set, the change is only logged.
            facetClickListener.onFacetClicked(facet);
            facetClickListener.onSelectedFacetsChanged(selectedContents);
        }
    }

    @Override
    public final ArrayList createContent(Object object) {
        ArrayList out = new ArrayList();
        // Unchecked cast: the argument must be a List of GearboxOption, otherwise the cast or the
        // loop throws ClassCastException, and a null argument throws NullPointerException.
        List<GearboxOption> facetValues = (List<GearboxOption>) object;
        for (GearboxOption i : facetValues) {
            ButtonFacetWidget buttonWidget = new ButtonFacetWidget(getContext());
            // Without this registration, toggling the button would not reach onSelectionChanged.
            buttonWidget.setOnSelectionChangeListener(this);
            buttonWidget.setMarginRes(R.dimen.no_margin);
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
