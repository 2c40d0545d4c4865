/*
 * Text view that loads a typeface from an asset path given in its XML attributes and can strike
 * through all of its current text. Each constructor applies the font once. The strikethrough span
 * sits on the text present at call time, so later setText calls replace the struck text.
 */
package com.galvinor.ecommerce.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.galvinor.ecommerce.R;

public class FontTextView extends AppCompatTextView {

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(context, attrs);
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyCustomFont(context, attrs);
    }

    public void applyCustomFont(Context context, AttributeSet attrs) {
        // Skips asset loading in the layout editor preview.
        if (isInEditMode()) {
            return;
        }

        String customFont = null;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextView);
            // Index 0 of the TextView styleable holds the asset-relative font path; when the
            // attribute is missing, the default typeface stays.
            customFont = a.getString(0);
            a.recycle();
        }

        if (customFont == null) {
            return;
        }

        // The asset is loaded again for every view instance; no cache is kept.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), customFont);
        setTypeface(typeface);
    }

    public final void applyStrikethrough() {
        // Setting the text again as SPANNABLE makes getText return a Spannable, so the cast below
        // holds.
        setText(getText(), BufferType.SPANNABLE);
        StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
        Spannable spannable = (Spannable) getText();
        // The span covers the whole text; the exclusive flags mean characters inserted at either
        // end are not struck.
        spannable.setSpan(
                strikethroughSpan
                , 0
                , this.length()
                ,

                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        setText(spannable);
    }
}
