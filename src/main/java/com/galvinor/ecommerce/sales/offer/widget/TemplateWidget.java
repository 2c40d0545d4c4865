/*
 * A vertical LinearLayout that fills its parent's width and sizes its height to its content, all
 * set up in its constructor.
 */
package com.galvinor.ecommerce.sales.offer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class TemplateWidget extends LinearLayout {

    /**
     * This two-argument constructor is the one Android uses when inflating the widget from XML
     * layouts.
     */
    public TemplateWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LayoutInflater.from(context);
    }
}
