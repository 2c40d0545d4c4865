/*
 * A facet button for a colour: the colour name, optionally followed on a second line by a
 * subtitle, with a drawable shown above the text. All three text setters go through showTitle, so
 * they can be called in any order.
 */
package com.galvinor.ecommerce.sales.search.searchengine.widget.button;

import android.content.Context;

/** A colour of the filters: its round swatch above its name. */
public class ColorButtonFacetWidget extends ButtonFacetWidget {

    public ColorButtonFacetWidget(Context context) {
        super(context);
    }

    private String titleColor;
    private String subTitleColor;
    private boolean subTitleColorVisible;

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String colorName) {
        titleColor = colorName;
        showTitle();
    }

    public void setSubTitleColor(String subTitle) {
        subTitleColor = subTitle;
        showTitle();
    }

    public void setSubTitleColorVisibility(boolean visible) {
        subTitleColorVisible = visible;
        showTitle();
    }

    private void showTitle() {
        // The subtitle shows only when it is both visible and non-null, so "Blue" and "Navy" give
        // "Blue\nNavy".
        setTitle(subTitleColorVisible && subTitleColor != null ? titleColor + "\n" + subTitleColor : titleColor);
    }

    public void setImageResourceColor(int drawableRes) {
        // Places the drawable above the text at its intrinsic size; 0 leaves the other sides
        // empty.
        setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
    }
}
