/*
 * Shows a list of string titles as button facets in a three-column grid and reports taps to an
 * optional listener. createFacets turns each title into a ButtonFacetWidget. displayFacets places
 * a given list of buttons row by row into the grid that setupViews configured. clearFacets empties
 * both the facets list and the grid. When a facet is selected, the other content buttons are
 * deselected before the listener is told.
 */
package com.galvinor.ecommerce.views.appointment.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.gridlayout.widget.GridLayout;

import com.galvinor.ecommerce.databinding.FacetGroupWidgetBinding;
import com.galvinor.ecommerce.sales.search.searchengine.widget.button.ButtonFacetWidget;
import com.galvinor.ecommerce.utils.InputValidators;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function3;
import unnamed.FacetClickListener;
import unnamed.FacetGroupWidget;
import unnamed.FacetItem;

public class ScheduleFacetWidget extends FacetGroupWidget<FacetGroupWidgetBinding, ButtonFacetWidget> {
    /**
     * Optional; when it is null, selections still update the buttons but nothing is notified.
     */
    public FacetClickListener facetClickListener;

    public ScheduleFacetWidget(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void setOnFacetClickListener(FacetClickListener listener) {
        this.facetClickListener = listener;
    }

    @Override
    public final void onFacetSelected(FacetItem facet, boolean selected) {
        // Only one facet may stay selected at a time
        for (ButtonFacetWidget buttonFacetWidget : getContent()) {
            // Each content button that is not equal to the selected item is set unselected, then
            // the listener gets the item and its new state.
            if (!buttonFacetWidget.equals(facet)) {
                buttonFacetWidget.setSelected(false);
            }
        }
        FacetClickListener listener = this.facetClickListener;
        if (listener != null) {
            listener.onFacetClick(facet, selected);
        }
    }

    @Override
    public final void setupViews() {
        // displayFacets reads this column count to decide when to wrap to a new row.
        getViewBinding().grid.setColumnCount(3);
        getViewBinding().container.setPadding(0, 0, 0, 0);
        getViewBinding().container.setBackgroundColor(Color.WHITE);
        getViewBinding().header.title.setVisibility(View.GONE);
    }

    @Override
    public final void displayFacets(List<ButtonFacetWidget> list) {
        // A null or empty list returns early and leaves any buttons already in the grid in place.
        if (InputValidators.isNullOrEmpty(list)) {
            return;
        }
        getViewBinding().grid.removeAllViews();
        int row = 0;
        int column = 0;
        for (int index = 0; index < list.size(); index++) {
            // The wrap check runs before each button is placed, so with three columns seven
            // buttons land at row 0 columns 0 to 2, row 1 columns 0 to 2, and row 2 column 0.
            if (column == getViewBinding().grid.getColumnCount()) {
                row++;
                column = 0;
            }
            ButtonFacetWidget buttonFacetWidget = list.get(index);
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            GridLayout.Alignment alignment = GridLayout.FILL;
            // Weight 1 with FILL alignment lets every cell stretch, so spare row and column space
            // is shared evenly between cells.
            layoutParams.columnSpec = GridLayout.spec(column, 1, alignment, 1.0f);
            layoutParams.rowSpec = GridLayout.spec(row, 1, alignment, 1.0f);
            buttonFacetWidget.setLayoutParams(layoutParams);
            // Adding at the loop index keeps the grid's child order the same as the list order.
            getViewBinding().grid.addView(buttonFacetWidget, index);
            column++;
        }
    }

    @Override
    public Function3<LayoutInflater, ViewGroup, Boolean, FacetGroupWidgetBinding> getBindingInflater() {
        return FacetGroupWidgetBinding::inflate;
    }

    @Override
    public final ArrayList createFacets(Object obj) {
        ArrayList widgets = new ArrayList();
        List list = (List) obj;
        if (!InputValidators.isNullOrEmpty(list)) {
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                // Each element must be a String or the cast throws ClassCastException; the same
                // title serves as both label and tag.
                String title = (String) iterator.next();
                ButtonFacetWidget buttonFacetWidget = new ButtonFacetWidget(getContext());
                buttonFacetWidget.setTitle(title);
                buttonFacetWidget.setFacetTag(title);
                widgets.add(buttonFacetWidget);
            }
        }
        return widgets;
    }

    public final void clearFacets() {
        // The list must support Iterator.remove, which empties it in place while keeping the same
        // list reference.
        List<ButtonFacetWidget> list = this.facets;
        if (list != null) {
            Iterator<ButtonFacetWidget> iterator = list.iterator();
            while (iterator.hasNext()) {
                iterator.next();
                iterator.remove();
            }
        }
        getViewBinding().grid.removeAllViews();
    }
}
