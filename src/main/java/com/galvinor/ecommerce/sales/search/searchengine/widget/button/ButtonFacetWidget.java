/*
 * A text button that stands for one facet value in the search filters and tells a listener when it
 * is clicked. Its mode decides what a click does. With no mode set, a click toggles the selection.
 * In CHEVRON mode a click leaves the selection unchanged and the title gets an arrow. In CROSS
 * mode the button is not clickable. setSelected draws the state each time it is called, and the
 * margin is kept until the view is attached, when the layout params exist.
 */
package com.galvinor.ecommerce.sales.search.searchengine.widget.button;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.galvinor.ecommerce.R;
import com.galvinor.ecommerce.common.widget.FontTextView;

import unnamed.FacetItem;
import unnamed.FacetView;
import unnamed.OnSelectionChangeListener;

/** A value of a filter as a toggle button; a CHEVRON button opens a sub-screen instead, a CROSS one only shows a criterion. */
public class ButtonFacetWidget extends FontTextView implements FacetView, FacetItem<Object, ButtonFacetWidget>, View.OnClickListener {

    /**
     * CHEVRON and CROSS are the only modes; until setMode is called the mode is null, which
     * behaves as a plain toggle.
     */
    public enum Mode {
        CHEVRON,
        CROSS
    }

    /**
     * Handed back through FacetItem and FacetView so a listener can tell which value was clicked.
     */
    private Object facetTag;
    private int facetId;
    private Mode mode;
    private String title = "";
    /**
     * Kept in pixels and applied in onAttachedToWindow.
     */
    private int margin;
    private OnSelectionChangeListener<FacetView> selectionChangeListener;

    public ButtonFacetWidget(Context context) {
        super(context, null);
        setGravity(Gravity.CENTER);
        setInternalPadding(R.dimen.intermediate_padding);
        setOnClickListener(this);
        // Draws the unselected background and black text before any click.
        setSelected(false);
    }

    public void setOnSelectionChangeListener(OnSelectionChangeListener<FacetView> listener) {
        selectionChangeListener = listener;
    }

    public void setMarginRes(int marginRes) {
        // Converts the dimension resource to pixels for later use as the margin on all four sides.
        margin = getResources().getDimensionPixelSize(marginRes);
    }

    public void setInternalPadding(int paddingRes) {
        int padding = getResources().getDimensionPixelSize(paddingRes);
        setPadding(padding, padding, padding, padding);
    }

    public void setInternalPaddingTop(int paddingRes) {
        // Changes the top padding only and keeps the other three sides.
        setPadding(getPaddingLeft(), getResources().getDimensionPixelSize(paddingRes), getPaddingRight(), getPaddingBottom());
    }

    public void setInternalPaddingBottom(int paddingRes) {
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getResources().getDimensionPixelSize(paddingRes));
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        // In CHEVRON mode the displayed text gains two spaces and a ›, while getTitle still
        // returns the bare title that other code matches on.
        setText(mode == Mode.CHEVRON ? title + "  \u203a" : title);
    }

    @Override
    public Object getFacetTag() {
        return facetTag;
    }

    public void setFacetTag(Object facetTag) {
        this.facetTag = facetTag;
    }

    @Override
    public int getFacetId() {
        return facetId;
    }

    public void setFacetId(int facetId) {
        this.facetId = facetId;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
        // setOnClickListener in the constructor made the view clickable, so a CROSS button must
        // switch clickability off again here.
        setClickable(mode != Mode.CROSS);
        // Re-applies the title so the arrow matches the new mode.
        setTitle(title);
    }

    public void setSelectedChevronButton(boolean selected) {
        setSelected(selected);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Builds a fresh rounded drawable on every call. When selected it has a primary fill and
        // stroke with white text; otherwise a white fill, a light grey stroke and black text. The
        // stroke width of 2 is in pixels.
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(getResources().getDimension(R.dimen.intermediate_padding));
        background.setColor(ContextCompat.getColor(getContext(), selected ? R.color.primary : R.color.white));
        background.setStroke(2, ContextCompat.getColor(getContext(), selected ? R.color.primary : R.color.greyLightHint));
        setBackground(background);
        setTextColor(ContextCompat.getColor(getContext(), selected ? R.color.white : R.color.black));
    }

    @Override
    public void onClick(View view) {
        // A CHEVRON click keeps the state, so the listener receives the unchanged selection.
        if (mode != Mode.CHEVRON) {
            setSelected(!isSelected());
        }
        if (selectionChangeListener != null) {
            selectionChangeListener.onSelectionChanged(this, isSelected());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Margins apply only when the parent supplies MarginLayoutParams, which a GridLayout does.
        // A margin set after attaching takes effect at the next attach.
        if (getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) getLayoutParams()).setMargins(margin, margin, margin, margin);
        }
    }
}
