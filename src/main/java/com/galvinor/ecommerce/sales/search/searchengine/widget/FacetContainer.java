/*
 * Vertical LinearLayout, set up entirely in its constructor, that stacks facet widgets. It fills
 * the parent's width, wraps its height, and paints the facet background color. Dividers go only
 * between children, padding is equal on all sides, and clipping is off for both children and
 * padding.
 */
package com.galvinor.ecommerce.sales.search.searchengine.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.galvinor.ecommerce.R;

import androidx.core.content.ContextCompat;

public class FacetContainer extends LinearLayout {

    public FacetContainer(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setBackgroundColor(ContextCompat.getColor(context, R.color.facet_background));
        // SHOW_DIVIDER_MIDDLE draws a divider only between children, none before the first or
        // after the last; it needs the drawable set on the next line to appear.
        setShowDividers(SHOW_DIVIDER_MIDDLE);
        setDividerDrawable(ContextCompat.getDrawable(context, R.drawable.empty_divider_horizontal_4dp));

        // With clipping off, children can draw beyond the container's bounds and into its padding.
        setClipChildren(false);
        setClipToPadding(false);
        // The same default_margin pixel size is applied to all four sides.
        int padding = (int) context.getResources().getDimensionPixelSize(R.dimen.default_margin);
        setPadding(padding,padding,padding,padding);

    }
}
