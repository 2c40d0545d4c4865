/*
 * Shows an "all models" toggle followed by one toggle per model option, and reports the chosen
 * models to an optional listener. createContent stores the ModelsFacet it receives and always
 * emits the all-models button first, marked with facet id 1, then one button per option tagged
 * with its ModelOption. onSelectionChanged lets the all-models button select or clear every
 * button, then reads the selection through getSelectedContent. That override drops the id-1
 * button, so listeners only ever receive real model buttons.
 */
package com.galvinor.ecommerce.sales.search.searchengine.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.galvinor.ecommerce.R;
import com.galvinor.ecommerce.sales.search.searchengine.widget.button.ButtonFacetWidget;

import java.util.ArrayList;
import java.util.List;

import unnamed.FacetContainerWidget;
import unnamed.FacetView;
import com.galvinor.ecommerce.utils.InputValidators;
import unnamed.ModelOption;
import unnamed.ModelsFacet;
import unnamed.OnFacetClickListener;

public class ModelsContainerWidget extends FacetContainerWidget {

    public static final String TAG = ModelsContainerWidget.class.getCanonicalName();

    /**
     * Holds the facet passed to the most recent createContent call.
     */
    public ModelsFacet models;

    public OnFacetClickListener facetClickListener;

    public ModelsContainerWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnFacetClickListener(OnFacetClickListener listener) {
        facetClickListener = listener;
    }

    @Override
    public final void initView() {
    }

    @Override
    public final void onSelectionChanged(FacetView facet, boolean selected) {
        Log.v(TAG, "facet selected = " + facet.getFacetTag());

        // Facet id 1 is the "all models" button
        if (facet.getFacetId() == 1) {
            if (selected) {
                for (ButtonFacetWidget i : getContent()) {
                    i.setSelected(true);
                }
            } else {
                for (ButtonFacetWidget i : getContent()) {
                    i.setSelected(false);
                }
            }
        }

        List<FacetView> selectedContents = getSelectedContent();

        // Notify listener
        if (facetClickListener != null) {
            facetClickListener.onFacetClicked(facet);

            for (FacetView i : selectedContents) {
                if (i.getFacetId() == 1) {
                    selectedContents.remove(i);
                    break;
                }
            }

            facetClickListener.onSelectedFacetsChanged(selectedContents);
        }
    }

    @Override
    public final ArrayList createContent(Object obj) {
        models = (ModelsFacet) obj;
        ArrayList out = new ArrayList();

        // The all-models button is added before the options are checked, so the returned content
        // always holds at least this one button.
        ButtonFacetWidget allButtonWidget = new ButtonFacetWidget(getContext());
        allButtonWidget.setOnSelectionChangeListener(this);
        allButtonWidget.setMarginRes(R.dimen.intermediate_padding);
        allButtonWidget.setTitle(getContext().getString(R.string.all_models));
        allButtonWidget.setFacetId(1);
        out.add(allButtonWidget);

        // A null ModelsFacet gives a null option list, which skips the loop and leaves only the
        // all-models button.
        List<ModelOption> facetModels = models == null ? null : models.options;
        if (!InputValidators.isNullOrEmpty(facetModels)) {
            for (ModelOption i : facetModels) {
                ButtonFacetWidget buttonWidget = new ButtonFacetWidget(getContext());
                buttonWidget.setOnSelectionChangeListener(this);
                buttonWidget.setMarginRes(R.dimen.intermediate_padding);
                buttonWidget.setTitle(i.label);
                buttonWidget.setFacetTag(i);
                out.add(buttonWidget);
            }
        }

        return out;
    }

    @Override
    public List<FacetView> getSelectedContent() {
        // Example: with the all-models button and models A and B selected, the inherited list
        // holds three views and this returns only A and B. The break stops iteration right after
        // the removal, because continuing a for-each over a list that was just modified would make
        // a fail-fast iterator throw ConcurrentModificationException.
        List<FacetView> selectedFacets = super.getSelectedContent();
        for(FacetView i : selectedFacets) {
            if (i.getFacetId() == 1) {
                selectedFacets.remove(i);
                break;
            }
        }

        return selectedFacets;
    }
}
