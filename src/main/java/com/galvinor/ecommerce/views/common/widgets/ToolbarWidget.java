/*
 * Title bar view whose title and back button are reached through its view binding. Its constructor
 * calls inflateBinding right after the base constructor, before any accessor is used.
 */
package com.galvinor.ecommerce.views.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvinor.ecommerce.common.widget.BindingView;
import com.galvinor.ecommerce.databinding.ToolbarWidgetBinding;

import kotlin.jvm.functions.Function3;

/** A screen's title bar: its title and a back button. */
public class ToolbarWidget extends BindingView<ToolbarWidgetBinding> {

    public ToolbarWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateBinding();
    }

    @Override
    public Function3<LayoutInflater, ViewGroup, Boolean, ToolbarWidgetBinding> getBindingInflater() {
        return ToolbarWidgetBinding::inflate;
    }

    public String getTitle() {
        // Reads back whatever text the title view shows at the moment, as a plain string.
        return getViewBinding().titleTextView.getText().toString();
    }

    public void setTitle(String title) {
        getViewBinding().titleTextView.setText(title);
    }

    /**
     * The listener replaces any earlier one on the back button, and passing null removes it.
     */
    public void setBackButtonListener(View.OnClickListener listener) {
        getViewBinding().backButton.setOnClickListener(listener);
    }
}
