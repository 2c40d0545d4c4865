/*
 * Shows color facets as buttons, each with a round swatch picked by matching the facet label
 * against localized color names, and reports selection changes to a listener. SelectionMode
 * defaults to MULTI; in MONO every other button is deselected when one is chosen. createButtons
 * also writes the button count into the header title, and reset clears that text. The CarColors
 * enum holds the name-to-drawable table used for the swatch lookup.
 */
package com.galvinor.ecommerce.sales.search.searchengine.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.galvinor.ecommerce.R;
import com.galvinor.ecommerce.common.widget.FontTextView;
import com.galvinor.ecommerce.sales.search.searchengine.widget.button.ColorButtonFacetWidget;

import java.util.ArrayList;
import java.util.List;

import unnamed.FacetView;
import unnamed.ColorFacet;
import com.galvinor.ecommerce.databinding.ColorsFacetBinding;
import unnamed.BaseColorsFacetWidget;
import unnamed.OnFacetClickListener;

/**
 * Layout to display colors of vehicle on search activity.
 */
public class ColorsFacetWidget extends BaseColorsFacetWidget {

    public static final String TAG = ColorsFacetWidget.class.getCanonicalName();
    /**
     * Defaults to MULTI, so several colors stay selected together unless setSelectionMode(MONO) is
     * called.
     */
    public SelectionMode selectionMode = SelectionMode.MULTI;

    public OnFacetClickListener facetClickListener;

    public enum SelectionMode {
        MONO,
        MULTI
    }

    /**
     * Each constant pairs a localized name with a swatch drawable, and drawables can be shared:
     * PURPLE and CASSIS both use ic_round_purple, BROWN and BRUN both use ic_round_brown.
     */
    public enum CarColors {
        GREY(R.string.color_grey, R.drawable.ic_round_grey),
        BLACK(R.string.color_black, R.drawable.ic_round_black),
        WHITE(R.string.color_white, R.drawable.ic_round_white),
        BLUE(R.string.color_blue, R.drawable.ic_round_blue),
        GREEN(R.string.color_green, R.drawable.ic_round_green),
        RED(R.string.color_red, R.drawable.ic_round_red),
        BEIGE(R.string.color_beige, R.drawable.ic_round_beige),
        YELLOW(R.string.color_yellow, R.drawable.ic_round_yellow),
        PURPLE(R.string.color_purple, R.drawable.ic_round_purple),
        CASSIS(R.string.color_cassis, R.drawable.ic_round_purple),
        ORANGE(R.string.color_orange, R.drawable.ic_round_orange),
        BROWN(R.string.color_brown, R.drawable.ic_round_brown),
        BRUN(R.string.color_brun, R.drawable.ic_round_brown);

        public int mNameResId;
        public int mDrawableResId;

        CarColors(final int nameResId, final int drawableResId) {
            mNameResId = nameResId;
            mDrawableResId = drawableResId;
        }

        /**
         * Scans the constants in declaration order and returns the drawable of the first whose
         * localized name equals simpleName ignoring case. For example, if color_black resolves to
         * the same letters as the label, ic_round_black is returned. A label with no match, or
         * null, falls through to ic_round_white.
         */
        public static int getDrawableResIdBySimpleName(final Context context, String simpleName) {
            for (CarColors carColors : values()) {
                if (context.getString(carColors.mNameResId).equalsIgnoreCase(simpleName)) {
                    return carColors.mDrawableResId;
                }
            }
            return R.drawable.ic_round_white;
        }
    }

    public ColorsFacetWidget(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorsFacetWidget(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setOnFacetClickListener(final OnFacetClickListener facetClickListener) {
        this.facetClickListener = facetClickListener;
    }

    public void setSelectionMode(final SelectionMode selectionMode) {
        this.selectionMode = selectionMode;
    }

    @Override
    public int getTitleResId() {
        // Returns 0 rather than a string resource; the header text is written directly in
        // createButtons instead.
        return 0;
    }

    @Override
    public final void reset() {
        // Requires the view binding to be a ColorsFacetBinding; clearing the title removes the
        // count written by createButtons.
        final FontTextView title = (FontTextView) ((ColorsFacetBinding) getViewBinding()).header.title;
        title.setText("");
    }

    @Override
    public final void onFacetSelected(final FacetView facetContainer, final boolean fromClick) {
        // In MONO mode every button except the one passed in is deselected first, so the list
        // built below holds at most that one button.
        if (selectionMode == SelectionMode.MONO) {
            for (ColorButtonFacetWidget widget : getContent()) {
                if (!widget.equals(facetContainer)) {
                    widget.setSelected(false);
                }
            }
        }
        Log.v(TAG, "facet selected = " + facetContainer.getFacetTag());

        final List<ColorButtonFacetWidget> buttons = getContent();
        // Collected after any MONO deselection, so the listener sees the final state rather than
        // the state before the click.
        final ArrayList<FacetView> selectedFacetWidgets = new ArrayList<>();


        for (final ColorButtonFacetWidget button : buttons) {
            if (button.isSelected()) {
                selectedFacetWidgets.add(button);
            }
        }

        // The listener is told about the triggering facet first, then about the full selection;
        // with no listener set, only the log line runs.
        if (facetClickListener != null) {
            facetClickListener.onFacetClicked(facetContainer);
            facetClickListener.onSelectedFacetsChanged(selectedFacetWidgets);
        }
    }

    @Override
    public ArrayList createButtons(final Object values) {
        // The unchecked cast means values must hold ColorFacet elements, or the loop throws
        // ClassCastException.
        final List<ColorFacet> facets = (List<ColorFacet>) values;
        ArrayList<ColorButtonFacetWidget> buttons = new ArrayList<>();

        for (final ColorFacet color : facets) {
            ColorButtonFacetWidget colorButtonFacetWidget = new ColorButtonFacetWidget(getContext());
            colorButtonFacetWidget.setInternalPaddingTop(R.dimen.intermediate_padding);
            colorButtonFacetWidget.setInternalPaddingBottom(R.dimen.intermediate_padding);
            colorButtonFacetWidget.setTitleColor(color.label);
            colorButtonFacetWidget.setFacetTag(color);
            // The swatch comes from the label via CarColors, so a label with no matching name
            // shows the white swatch.
            colorButtonFacetWidget.setImageResourceColor(CarColors.getDrawableResIdBySimpleName(getContext(), color.label));
            buttons.add(colorButtonFacetWidget);
        }

        // The count is the formatting argument, so passing 4 facets formats R.string.colors with
        // 4; this runs on each createButtons call, keeping the header in step with the latest
        // list.
        final String colorsTitle = getContext().getString(R.string.colors, buttons.size());
        ((FontTextView) ((ColorsFacetBinding) getViewBinding()).header.title).setText(colorsTitle);

        return buttons;
    }
}
