/*
 * Puts a facet container's buttons in one row that scrolls sideways. It gives FacetContainerWidget
 * a row placed inside a horizontal scroll view, along with the layout parameters each button gets.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/** Facet buttons in a row that scrolls sideways. */
public abstract class ScrollFacetWidget extends FacetContainerWidget {

    public ScrollFacetWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ViewGroup createButtonContainer() {
        HorizontalScrollView scrollView = new HorizontalScrollView(getContext());
        LinearLayout row = new LinearLayout(getContext());
        // The scroll view's only child is the row; returning the row means buttons are added to
        // it, not to the scroll view.
        scrollView.addView(row);
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    @Override
    protected ViewGroup.LayoutParams buttonParams() {
        // Wrap-content width lets the row grow past the screen, which is what makes it scroll.
        return new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }
}
