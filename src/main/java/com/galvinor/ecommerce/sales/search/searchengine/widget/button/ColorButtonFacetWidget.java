package com.galvinor.ecommerce.sales.search.searchengine.widget.button;

import android.content.Context;

/** A colour of the filters: its round swatch above its name. */
public class ColorButtonFacetWidget extends ButtonFacetWidget {

    public ColorButtonFacetWidget(Context context) {
        super(context);
    }

    public void setTitleColor(String colorName) {
        setTitle(colorName);
    }

    public void setImageResourceColor(int drawableRes) {
        setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
    }
}
