/*
 * Lays out one button per vehicle type option in a linear facet container and forwards selection
 * changes to an optional listener. createContent turns a List of VehicleTypeOption into
 * ButtonFacetWidget instances titled with each label and tagged with the option itself.
 * onSelectionChanged allows several buttons to be selected at once. On each change it rebuilds the
 * full list of selected buttons before notifying the listener.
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
import unnamed.LinearFacetWidget;
import unnamed.OnFacetClickListener;
import unnamed.VehicleTypeOption;

public class VehicleTypeFacetWidget extends LinearFacetWidget {

    public static final String TAG = VehicleTypeFacetWidget.class.getCanonicalName();

    public OnFacetClickListener facetClickListener;

    public VehicleTypeFacetWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getTitleResId() {
        return R.string.vehicle_type;
    }

    @Override
    public final void onSelectionChanged(FacetView facet, boolean selected) {
        Log.v(TAG, "facet selected = " + facet.getFacetTag());
        List<ButtonFacetWidget> results = getContent();
        List<FacetView> selectedContents = new ArrayList<>();

        // Every button is scanned rather than only the clicked one, so the list reflects the
        // current state of all buttons whether the facet was turned on or off.
        for(ButtonFacetWidget i : results) {
            if (i.isSelected()) {
                selectedContents.add(i);
            }
        }

        // Notify listener
        if (facetClickListener != null) {
            // The listener gets the clicked facet first and then the complete selection; with no
            // listener set, the change is only logged.
            facetClickListener.onFacetClicked(facet);
            facetClickListener.onSelectedFacetsChanged(selectedContents);
        }
    }

    @Override
    public final ArrayList createContent(Object object) {
        ArrayList out = new ArrayList();
        // Unchecked cast: a list of any other element type fails with ClassCastException in the
        // loop, and a null argument throws NullPointerException.
        List<VehicleTypeOption> data = (List<VehicleTypeOption>) object;
        for (VehicleTypeOption i : data) {
            ButtonFacetWidget buttonWidget = new ButtonFacetWidget(getContext());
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
