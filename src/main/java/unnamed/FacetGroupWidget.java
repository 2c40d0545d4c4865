/*
 * Turns bound data into selectable items and makes each click toggle an item and report its new
 * state to onFacetSelected. It then hands the items to the subclass to place. setupViews runs
 * inside the constructor, before the subclass's own fields are set.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.galvinor.ecommerce.common.widget.BindingView;

import java.util.ArrayList;
import java.util.List;

/** A group of selectable facet items laid out by the subclass, made from the data it is bound to. */
public abstract class FacetGroupWidget<B extends ViewBinding, T extends View & FacetItem> extends BindingView<B> {
    /**
     * Null until bind runs, so getContent returns null before then.
     */
    public List<T> facets;

    public FacetGroupWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }

    public abstract void onFacetSelected(FacetItem facet, boolean selected);

    public abstract void setupViews();

    public abstract void displayFacets(List<T> facets);

    public abstract ArrayList createFacets(Object data);

    public List<T> getContent() {
        return facets;
    }

    public void bind(Object data) {
        facets = createFacets(data);
        for (T facet : facets) {
            facet.setOnClickListener(view -> {
                // Toggles first, so onFacetSelected gets the state after the click.
                view.setSelected(!view.isSelected());
                onFacetSelected(facet, view.isSelected());
            });
        }
        displayFacets(facets);
    }
}
