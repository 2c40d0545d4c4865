/*
 * Builds an expandable list of equipment buttons plus a short preview of up to five labels, and
 * reports selection changes to a listener. createButtons makes one tagged button per
 * EquipmentFacet. createPreviewButtons makes untagged buttons from the head of the same kind of
 * list. onFacetSelected gathers the selected buttons from getContent and notifies the listener,
 * and reset runs the parent reset before setting EXPAND mode.
 */
package com.galvinor.ecommerce.sales.search.searchengine.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.galvinor.ecommerce.R;
import com.galvinor.ecommerce.sales.search.searchengine.widget.button.ButtonFacetWidget;
import com.galvinor.ecommerce.sales.search.searchengine.widget.viewgroup.ExpandableFacetWidget;

import java.util.ArrayList;
import java.util.List;

import com.galvinor.ecommerce.utils.InputValidators;
import unnamed.FacetView;
import unnamed.EquipmentFacet;
import unnamed.OnFacetClickListener;

public class EquipmentExpandableFacetWidget extends ExpandableFacetWidget {

    public static final String TAG = EquipmentExpandableFacetWidget.class.getCanonicalName();

    /**
     * Stays null until setOnFacetClickListener is called; while null, selection changes are only
     * logged.
     */
    public OnFacetClickListener facetClickListener;

    public EquipmentExpandableFacetWidget(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnFacetClickListener(final OnFacetClickListener facetClickListener) {
        this.facetClickListener = facetClickListener;
    }

    @Override
    public int getTitleResId() {
        return R.string.equipment;
    }

    @Override
    public final void onFacetSelected(final FacetView facetContainer, final boolean fromClick) {
        Log.v(TAG, "facet selected = " + facetContainer.getFacetTag());

        final List<ButtonFacetWidget> buttons = getContent();
        // Rebuilt on each change, so the listener always gets the whole current selection,
        // possibly empty.
        final ArrayList<FacetView> selectedFacetWidgets = new ArrayList<>();

        for (final ButtonFacetWidget button : buttons) {
            if (button.isSelected()) {
                selectedFacetWidgets.add(button);
            }
        }

        // onFacetClicked is called before onSelectedFacetsChanged, matching the other facet
        // widgets.
        if (facetClickListener != null) {
            facetClickListener.onFacetClicked(facetContainer);
            facetClickListener.onSelectedFacetsChanged(selectedFacetWidgets);
        }
    }

    @Override
    public final ArrayList createButtons(final Object values) {
        // Unchecked cast; elements of another type fail inside the loop with ClassCastException.
        final List<EquipmentFacet> facets = (List<EquipmentFacet>) values;
        final ArrayList<ButtonFacetWidget> buttons = new ArrayList<>();

        for (final EquipmentFacet facet : facets) {
            final ButtonFacetWidget button = new ButtonFacetWidget(getContext());
            button.setInternalPadding(R.dimen.intermediate_padding);
            button.setTitle(facet.label);
            // The facet is stored as the tag, which is what the log in onFacetSelected prints.
            button.setFacetTag(facet);
            buttons.add(button);
        }

        return buttons;
    }

    @Override
    public final List<ButtonFacetWidget> createPreviewButtons(final Object values) {
        // Preview buttons get a title but no facet tag, unlike those from createButtons.
        final List<EquipmentFacet> facets = (List<EquipmentFacet>) values;
        final ArrayList<ButtonFacetWidget> buttons = new ArrayList<>();
        // When InputValidators.isNullOrEmpty reports true, an empty list is returned instead of
        // iterating.
        if (!InputValidators.isNullOrEmpty(facets)) {
            // Takes at most the first five facets in list order: 8 facets give buttons for indices
            // 0 to 4, and 3 facets give all 3.
            for (int i = 0; i < Math.min(5, facets.size()); i++) {
                final EquipmentFacet facet = facets.get(i);
                final ButtonFacetWidget button = new ButtonFacetWidget(getContext());
                button.setInternalPadding(R.dimen.intermediate_padding);
                button.setTitle(facet.label);
                buttons.add(button);
            }
        }
        return buttons;

    }

    @Override
    public final void reset() {
        super.reset();
        // Set after the parent reset has run, so EXPAND is the mode this widget ends up in.
        setMode(Mode.EXPAND);
    }
}
