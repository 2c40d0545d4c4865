/*
 * Builds one button per availability facet and reports every selection change to a listener that
 * is set from outside. createContent turns a list of AvailabilityFacet into ButtonFacetWidget
 * instances, each tagged with its facet. onSelectionChanged reads the buttons back through
 * getContent and collects the selected ones. It then passes the triggering facet and that list to
 * the listener, which must already be registered or nothing is notified.
 */
package com.galvinor.ecommerce.sales.search.searchengine.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.galvinor.ecommerce.R;
import com.galvinor.ecommerce.sales.search.searchengine.widget.button.ButtonFacetWidget;

import java.util.ArrayList;
import java.util.List;

import unnamed.AvailabilityFacet;
import unnamed.FacetView;
import unnamed.OnFacetClickListener;
import unnamed.ScrollFacetWidget;

public class AvailabilityScrollFacetWidget extends ScrollFacetWidget {

    public static final String TAG = AvailabilityScrollFacetWidget.class.getCanonicalName();

    /**
     * Stays null until setOnFacetClickListener is called; while null, onSelectionChanged only
     * logs.
     */
    public OnFacetClickListener facetClickListener;

    public AvailabilityScrollFacetWidget(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnFacetClickListener(final OnFacetClickListener facetClickListener) {
        this.facetClickListener = facetClickListener;
    }

    @Override
    public int getTitleResId() {
        return R.string.availability;
    }

    @Override
    public final void onSelectionChanged(final FacetView facetContainer, final boolean fromClick) {
        Log.v(TAG, "facet selected = " + facetContainer.getFacetTag());

        // The selected list is rebuilt from scratch on each change, so the listener always
        // receives the complete current selection, which is an empty list when nothing is
        // selected.
        final List<ButtonFacetWidget> buttons = getContent();
        final ArrayList<FacetView> selectedFacetWidgets = new ArrayList<>();

        for (final ButtonFacetWidget button : buttons) {
            if (button.isSelected()) {
                selectedFacetWidgets.add(button);
            }
        }

        // onFacetClicked runs before onSelectedFacetsChanged, so the listener sees the triggering
        // facet before the updated selection.
        if (facetClickListener != null) {
            facetClickListener.onFacetClicked(facetContainer);
            facetClickListener.onSelectedFacetsChanged(selectedFacetWidgets);
        }
    }

    @Override
    public final ArrayList createContent(final Object values) {
        // The cast is unchecked, so a list holding other element types fails only inside the loop,
        // with ClassCastException; null values throws there too.
        final List<AvailabilityFacet> facets = (List<AvailabilityFacet>) values;
        final ArrayList<ButtonFacetWidget> buttons = new ArrayList<>();

        for (final AvailabilityFacet facet : facets) {
            final ButtonFacetWidget button = new ButtonFacetWidget(getContext());
            button.setInternalPadding(R.dimen.no_margin);
            button.setTitle(facet.label);
            // The facet object itself becomes the tag, which is what onSelectionChanged logs and
            // what listeners can read back from each selected button.
            button.setFacetTag(facet);
            buttons.add(button);
        }

        return buttons;

    }
}
