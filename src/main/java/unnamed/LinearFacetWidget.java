/*
 * Lays out facet buttons in one row instead of the parent's grid.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/** Facet buttons sharing one row. */
public abstract class LinearFacetWidget extends FacetContainerWidget {

    public LinearFacetWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ViewGroup createButtonContainer() {
        // Runs inside the parent's constructor; a new LinearLayout is horizontal by default.
        LinearLayout row = new LinearLayout(getContext());
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    @Override
    protected ViewGroup.LayoutParams buttonParams() {
        // Zero width with weight 1 splits the row equally, so three buttons each take a third.
        return new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
    }
}
