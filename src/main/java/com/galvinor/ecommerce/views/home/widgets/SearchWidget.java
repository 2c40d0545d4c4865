/*
 * Search text field that records its compound drawables and tests each touch-down against their
 * bounds. A press inside the top or bottom drawable goes to normal EditText handling. A press that
 * lands, after the offsets below, inside the left or right drawable is turned into ACTION_CANCEL
 * and left unconsumed. The setCompoundDrawables overrides fill the four drawable fields that
 * onTouchEvent reads.
 */
package com.galvinor.ecommerce.views.home.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import unnamed.BaseEditText;

public class SearchWidget extends BaseEditText {
    /**
     * Each field keeps the last non-null drawable passed to a setter; passing null does not clear
     * it.
     */
    public Drawable drawableRight;
    public Drawable drawableLeft;
    public Drawable drawableTop;
    public Drawable drawableBottom;

    public SearchWidget(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        int tapX;
        int tapY;
        // Only ACTION_DOWN is inspected; every other action goes straight to the superclass.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) motionEvent.getX();
            int y = (int) motionEvent.getY();
            Drawable bottom = this.drawableBottom;
            if (bottom != null && bottom.getBounds().contains(x, y)) {
                return super.onTouchEvent(motionEvent);
            }
            Drawable top = this.drawableTop;
            if (top != null && top.getBounds().contains(x, y)) {
                return super.onTouchEvent(motionEvent);
            }
            Drawable left = this.drawableLeft;
            if (left != null) {
                Rect bounds = left.getBounds();
                // 13dp of extra tap area around the left drawable
                int extraTapArea = (int) (getResources().getDisplayMetrics().density * 13.0f + 0.5);
                if (!bounds.contains(x, y)) {
                    // For a point outside the bounds, both coordinates are shifted by the extra
                    // area, any non-positive result falls back to the raw value, and both are then
                    // set to the smaller. For example, x 30 and y 40 with 26 give (4, 14), then
                    // (4, 4).
                    tapX = x - extraTapArea;
                    tapY = y - extraTapArea;
                    if (tapX <= 0) {
                        tapX = x;
                    }
                    if (tapY <= 0) {
                        tapY = y;
                    }
                    if (tapX < tapY) {
                        tapY = tapX;
                    }
                } else {
                    tapY = y;
                    tapX = x;
                }
                if (bounds.contains(tapX, tapY)) {
                    // Changing the action to cancel and returning false leaves the event
                    // unconsumed, so the text field does not react to the press.
                    motionEvent.setAction(MotionEvent.ACTION_CANCEL);
                    return false;
                }
            }
            Drawable right = this.drawableRight;
            if (right != null) {
                Rect rightBounds = right.getBounds();
                // Uses a fixed 13 pixels and tests the distance from the view's right edge. For
                // example, width 500, x 480 and y 50 test (7, 37), while x 495 gives -8, which
                // becomes 5.
                int shiftedX = x + 13;
                int shiftedY = y - 13;
                int width = getWidth() - shiftedX;
                if (width <= 0) {
                    width += 13;
                }
                if (shiftedY <= 0) {
                    shiftedY = y;
                }
                if (rightBounds.contains(width, shiftedY)) {
                    motionEvent.setAction(MotionEvent.ACTION_CANCEL);
                    return false;
                }
                return super.onTouchEvent(motionEvent);
            }
        }
        return super.onTouchEvent(motionEvent);
    }

    @Override
    public final void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        if (left != null) {
            this.drawableLeft = left;
        }
        if (right != null) {
            this.drawableRight = right;
        }
        if (top != null) {
            this.drawableTop = top;
        }
        if (bottom != null) {
            this.drawableBottom = bottom;
        }
        super.setCompoundDrawables(left, top, right, bottom);
    }

    @Override
    public final void setCompoundDrawablesRelative(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        if (left != null) {
            this.drawableLeft = left;
        }
        if (right != null) {
            this.drawableRight = right;
        }
        if (top != null) {
            this.drawableTop = top;
        }
        if (bottom != null) {
            this.drawableBottom = bottom;
        }
        super.setCompoundDrawablesRelative(left, top, right, bottom);
    }
}
