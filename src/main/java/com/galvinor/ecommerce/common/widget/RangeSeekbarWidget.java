/*
 * Composite range picker: a RangeSeekBar, inflated from a configurable layout, sits in a container
 * with two labels that show the selected minimum and maximum and slide sideways to follow the
 * thumbs. The constructor binds the child views and reads bounds, colours and text size from XML.
 * It also loads the thumb bitmap, whose width drives the label math. onMeasure records the widget
 * width and places the labels once. After that, the change listener, the delayed setters and
 * refresh keep text, labels and thumbs in step, and an outside listener hears of changes only
 * while the bar is not pressed.
 */
package com.galvinor.ecommerce.common.widget;

import static java.lang.Math.abs;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvinor.ecommerce.R;

import org.florescu.android.rangeseekbar.RangeSeekBar;

import androidx.viewbinding.ViewBindings;

import com.galvinor.ecommerce.databinding.RangeSeekbarWidgetBinding;

import unnamed.BitmapUtils;

public class RangeSeekbarWidget extends FrameLayout {
    public RangeSeekBar<Integer> seekBar;
    /**
     * Only its width is used, to offset the labels so they centre on the thumb centres.
     */
    public Bitmap thumbBitmap;
    public RangeSeekbarWidgetBinding views;
    public RangeSeekBar.OnRangeSeekBarChangeListener<Integer> listener;
    /**
     * The configured bounds live in public fields; after minValue or maxValue is changed, refresh
     * pushes them to the labels and the selected thumb values.
     */
    public int minValue;
    public int maxValue;
    public int step;
    public TextFormatter formatter;
    /**
     * Copied from getMeasuredWidth in onMeasure and zero until the first measure pass.
     */
    public int measuredWidth;
    /**
     * Makes onMeasure place the labels only on its first pass.
     */
    public boolean positioned;

    public RangeSeekbarWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.range_seekbar_widget, this);

        // Bind the inflated child views, reporting the first one that is missing
        int missingId = R.id.maxText;
        TextView maxTextView = ViewBindings.findChildViewById(this, R.id.maxText);
        if (maxTextView != null) {
            // missingId moves ahead before each lookup so that, if the chain stops, it names the
            // view that was not found.
            missingId = R.id.minText;
            TextView minTextView = ViewBindings.findChildViewById(this, R.id.minText);
            if (minTextView != null) {
                missingId = R.id.container;
                RelativeLayout container = ViewBindings.findChildViewById(this, R.id.container);
                if (container != null) {
                    FrameLayout content = ViewBindings.findChildViewById(this, R.id.mSeekbarContent);
                    if (content != null) {
                        views = new RangeSeekbarWidgetBinding(this, container, content, maxTextView, minTextView);

                        // Attributes are read by index: 0 the seek bar layout, 1 max, 2 min, 3
                        // step, 4 label colour, 5 label text size.
                        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RangeSeekbarWidget);

                        int seekBarId = a.getResourceId(0, R.layout.seekbar_default);
                        // Inflated without a parent, so its own root layout params are dropped and
                        // the params built below apply.
                        seekBar = (RangeSeekBar<Integer>) LayoutInflater.from(context)
                                .inflate(seekBarId, null);

                        FrameLayout parentThumbTextView = findViewById(R.id.mSeekbarContent);
                        ViewGroup.LayoutParams seekBarLayoutParams = new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);

                        parentThumbTextView.addView(seekBar, seekBarLayoutParams);

                        // Range 0..100 with a step of 1 until the attributes are read
                        seekBar.setRangeValues(0, 100);
                        seekBar.setNotifyWhileDragging(true);
                        seekBar.setTextAboveThumbsColorResource(R.color.transparent);

                        // The lambda parameters minValue and maxValue shadow the fields, so here
                        // they are the selected thumb values. The labels follow even during a
                        // drag, but the outside listener is called only when the bar is not
                        // pressed.
                        seekBar.setOnRangeSeekBarChangeListener((bar, minValue, maxValue) -> {
                            setMinText(minValue);
                            setMaxText(maxValue);
                            setMinPositionWithConstraint(minValue);
                            setMaxPositionWithConstraint(maxValue);

                            if (listener != null && !seekBar.isPressed()) {
                                listener.onRangeSeekBarValuesChanged(bar, minValue, maxValue);
                            }
                        });

                        // Replaces the temporary range; when the attributes are absent, the
                        // defaults keep it at 0..100.
                        minValue = a.getInteger(2, 0);
                        maxValue = a.getInteger(1, 100);
                        step = a.getInteger(3, 1);

                        seekBar.setRangeValues(minValue, maxValue);
                        setMinText(minValue);
                        setMaxText(maxValue);

                        int textColor = a.getColor(4, Color.BLACK);
                        views.minText.setTextColor(textColor);
                        views.maxText.setTextColor(textColor);

                        float textSize = a.getDimension(
                                5,
                                context.getResources()
                                        .getDimension(R.dimen.font_size_seekbar));

                        // getDimension returns pixels, hence the pixel unit.
                        views.minText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                textSize);
                        views.maxText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                textSize);

                        a.recycle();

                        a = getContext().obtainStyledAttributes(attrs, R.styleable.RangeSeekBar);
                        // Reads the library's own thumb attribute from the same XML so that the
                        // label math uses the real thumb width; without it, the bundled default
                        // thumb image is decoded.
                        Drawable thumb = a.getDrawable(R.styleable.RangeSeekBar_thumbNormal);

                        if (thumb != null) {
                            thumbBitmap = BitmapUtils.toBitmap(thumb);
                        } else {
                            thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.seek_thumb_normal);
                        }

                        a.recycle();
                        // The success path returns here; falling out of the nested checks ends in
                        // the exception below.
                        return;
                    }
                    missingId = R.id.mSeekbarContent;
                }
            }
        }
        // getResourceName gives the package:type/name form used in the message.
        String resourceName = getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Centres the min label on its thumb, using a track width w equal to the measured width minus
     * one thumb width and both container paddings. For example, width 500, thumb 40 and paddings
     * 10 and 10 give w 440. With range 0..100 and min 25, the thumb lies 110 along; minus half a
     * 30 px label (15) plus half the thumb (20) gives translationX 115.
     */
    private void setMinPosition(float min) {
        float offset = min - minValue;
        float removeWidth = thumbBitmap.getWidth() + views.container.getPaddingLeft() + views.container.getPaddingRight();
        float w = measuredWidth - removeWidth;
        float halfTextWidth = (views.minText.getMeasuredWidth() / 2f);
        float pos = (offset / abs(maxValue - minValue) * w) - halfTextWidth;
        float out = thumbBitmap.getWidth() / 2f + pos;
        views.minText.setTranslationX(out);
    }

    private void setMinPositionWithConstraint(float min) {
        float offset = min - minValue;
        float removeWidth = thumbBitmap.getWidth() + views.container.getPaddingLeft() + views.container.getPaddingRight();
        float w = measuredWidth - removeWidth;
        float halfTextWidth = (views.minText.getMeasuredWidth() / 2f);
        float pos = (offset / abs(maxValue - minValue) * w) - halfTextWidth;
        float out = thumbBitmap.getWidth() / 2f + pos;

        // Right edge of the min label; if it reaches the max label's x, the label is pulled left
        // by the overlap, so an edge at 260 against a max label at 250 moves it 10 to the left.
        final float minRight = out
                + views.minText.getMeasuredWidth()
                + views.container.getPaddingLeft();

        if (minRight >= views.maxText.getX()) {
            out -= (minRight - views.maxText.getX());
        }

        views.minText.setTranslationX(out);
    }

    /**
     * Measures from the right end: w minus the thumb offset, less half the label, plus half the
     * thumb, then negated so that a positive distance moves the label left. With the numbers above
     * and max 75: 440 minus 330 is 110, minus 15 plus 20 is 115, so translationX becomes -115.
     */
    private void setMaxPosition(float max) {
        float offset = max - minValue;
        float removeWidth = thumbBitmap.getWidth() + views.container.getPaddingLeft() + views.container.getPaddingRight();
        float w = measuredWidth - removeWidth;
        float halfTextWidth = (views.maxText.getMeasuredWidth() / 2f);
        float pos = (w - (offset / abs(maxValue - minValue) * w)) - halfTextWidth;
        float out = thumbBitmap.getWidth() / 2f + pos;
        out = -out;
        views.maxText.setTranslationX(out);
    }

    private void setMaxPositionWithConstraint(float max) {
        float offset = max - minValue;
        float removeWidth = thumbBitmap.getWidth() + views.container.getPaddingLeft() + views.container.getPaddingRight();
        float w = measuredWidth - removeWidth;
        float halfTextWidth = (views.maxText.getMeasuredWidth() / 2f);
        float pos = (w - (offset / abs(maxValue - minValue) * w)) - halfTextWidth;
        float out = thumbBitmap.getWidth() / 2f + pos;
        out = -out;

        // Estimates where the max label would sit; if that lies left of the min label's right
        // edge, the translation is not applied and the label stays where it was.
        float rightLimit = (w
                + views.container.getPaddingRight());
        float newX = rightLimit
                + out;

        if (newX >= views.minText.getX() + views.minText.getMeasuredWidth()) {
            views.maxText.setTranslationX(out);
        }
    }

    /**
     * Resets the labels and thumbs to the stored bounds, which selects the full range, then
     * redraws.
     */
    public final void refresh() {
        setMinText(minValue);
        setMaxText(maxValue);

        setMinPositionWithConstraint(minValue);
        setMaxPositionWithConstraint(maxValue);

        seekBar.setSelectedMinValue(minValue);
        seekBar.setSelectedMaxValue(maxValue);

        invalidate();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getMeasuredWidth();
        // The labels are measured here so their widths are ready for the centring math.
        views.minText.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        views.maxText.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // Initial placement skips the overlap checks and happens only once; later moves come from
        // the listener, the setters and refresh.
        if (!positioned) {
            setMinPosition(minValue);
            setMaxPosition(maxValue);

            positioned = true;
        }
    }

    /**
     * Falls back to the plain number when no formatter is set; a formatter set later affects only
     * later updates.
     */
    private void setMinText(int value) {
        String text = String.valueOf(value);
        if (formatter != null) {
            text = formatter.formatMinValue(value);
        }
        views.minText.setText(text);
    }

    private void setMaxText(int value) {
        String text = String.valueOf(value);
        if (formatter != null) {
            text = formatter.formatMaxValue(value);
        }
        views.maxText.setText(text);
    }

    public int getSelectedMaxValue() {
        return seekBar.getSelectedMaxValue();
    }

    public int getSelectedMinValue() {
        return seekBar.getSelectedMinValue();
    }

    public void setFormatter(TextFormatter formatter) {
        this.formatter = formatter;
    }

    public void setListener(RangeSeekBar.OnRangeSeekBarChangeListener<Integer> listener) {
        this.listener = listener;
    }

    public void setSelectedMaxValue(int value) {
        // The update runs on the main thread after 100 ms, so getSelectedMaxValue called right
        // after this still returns the old value.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            seekBar.setSelectedMaxValue(value);
            setMaxText(value);
            setMaxPositionWithConstraint(value);
        }, 100);
    }

    public void setSelectedMinValue(int value) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            seekBar.setSelectedMinValue(value);
            setMinText(value);
            setMinPositionWithConstraint(value);
        }, 100);
    }

    /**
     * Lets callers render each label's text, with separate methods for the min and the max side.
     */
    public interface TextFormatter {
        String formatMinValue(int value);

        String formatMaxValue(int value);
    }
}
