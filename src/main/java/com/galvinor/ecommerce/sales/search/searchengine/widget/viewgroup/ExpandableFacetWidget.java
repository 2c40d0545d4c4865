/*
 * A filter section with a title, a counter and a grid of facet buttons that a subclass builds from
 * the bound data. bind clears the old state, adds every button to the grid, and records the titles
 * of the preview buttons. display then hides any button whose title is not among the preview
 * titles, but only in EXPAND mode before "show more" is clicked, and shows "show more" while any
 * button is hidden. Button clicks reach onFacetSelected.
 */
package com.galvinor.ecommerce.sales.search.searchengine.widget.viewgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import com.galvinor.ecommerce.common.widget.BindingView;
import com.galvinor.ecommerce.databinding.FilterExpandableBinding;
import com.galvinor.ecommerce.sales.search.searchengine.widget.button.ButtonFacetWidget;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function3;
import unnamed.Facet;
import unnamed.FacetView;
import unnamed.OnSelectionChangeListener;

/**
 * A titled group of facet buttons. In EXPAND mode only the preview buttons show until "show more" is clicked; in
 * FIXED_SIZE mode every button shows.
 */
public abstract class ExpandableFacetWidget extends BindingView<FilterExpandableBinding> implements OnSelectionChangeListener<FacetView> {

    public enum Mode {
        EXPAND,
        FIXED_SIZE
    }

    /**
     * Every button shows until a caller switches to EXPAND.
     */
    private Mode mode = Mode.FIXED_SIZE;
    private boolean expanded;
    /**
     * Replaced on each bind and shrunk by removeFacet.
     */
    private List<ButtonFacetWidget> content = new ArrayList<>();
    /**
     * The preview is matched by title, so in collapsed mode any button sharing a title with a
     * preview button is shown.
     */
    private final List<String> previewTitles = new ArrayList<>();

    public ExpandableFacetWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateBinding();
        getViewBinding().header.title.setText(getTitleResId());
        // Clicking "show more" expands the section until the next reset.
        setOnClickShowMoreContent(view -> showAllContent());
    }

    @Override
    public Function3<LayoutInflater, ViewGroup, Boolean, FilterExpandableBinding> getBindingInflater() {
        return FilterExpandableBinding::inflate;
    }

    public abstract int getTitleResId();

    public abstract ArrayList createButtons(Object data);

    /** The buttons shown before "show more": all of them unless a widget previews fewer. */
    public List<ButtonFacetWidget> createPreviewButtons(Object data) {
        // Called in bind after createButtons with the same data. The buttons it returns are never
        // added to the grid; only their titles are kept.
        return createButtons(data);
    }

    /**
     * Empty here, for subclasses to override.
     */
    public void onFacetSelected(FacetView facet, boolean fromClick) {
    }

    @Override
    public final void onSelectionChanged(FacetView facet, boolean selected) {
        // Every click reaches subclasses with fromClick true, whatever the new selected state.
        onFacetSelected(facet, true);
    }

    public void bind(Object data) {
        // reset runs while content still holds the previous buttons, so it clears their selection
        // and collapses the section before they are replaced.
        reset();
        content = createButtons(data);
        previewTitles.clear();
        for (ButtonFacetWidget button : createPreviewButtons(data)) {
            previewTitles.add(button.getTitle());
        }
        GridLayout container = getViewBinding().facetContainer;
        container.removeAllViews();
        for (ButtonFacetWidget button : content) {
            button.setOnSelectionChangeListener(this);
            // Each button reports to this widget and takes an equal-width grid cell.
            container.addView(button, gridParams());
        }
        display();
    }

    public List<ButtonFacetWidget> getContent() {
        return content;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
        display();
    }

    public void reset() {
        expanded = false;
        clearSelection();
        display();
    }

    public void clearSelection() {
        for (ButtonFacetWidget button : content) {
            button.setSelected(false);
        }
    }

    public void clearFacetFilter(Facet facet, boolean animate) {
        // The animate flag has no effect here; the facet is simply removed.
        removeFacet(facet);
    }

    public void removeFacet(Object facet) {
        // The same object leaves both the list and the grid, then the counter and "show more" are
        // refreshed.
        content.remove(facet);
        getViewBinding().facetContainer.removeView((View) facet);
        display();
    }

    public void hideCounter() {
        getViewBinding().header.counter.setVisibility(View.GONE);
    }

    public void setOnClickShowMoreContent(View.OnClickListener listener) {
        getViewBinding().showMoreTextView.setOnClickListener(listener);
    }

    public void showAllContent() {
        expanded = true;
        display();
    }

    private void display() {
        boolean collapsed = mode == Mode.EXPAND && !expanded;
        int hidden = 0;
        for (ButtonFacetWidget button : content) {
            boolean shown = !collapsed || previewTitles.contains(button.getTitle());
            button.setVisibility(shown ? View.VISIBLE : View.GONE);
            hidden += shown ? 0 : 1;
        }
        getViewBinding().showMoreTextView.setVisibility(hidden > 0 ? View.VISIBLE : View.GONE);
        // The counter counts every button, hidden ones included. For example, with 12 buttons and
        // 4 preview titles in collapsed EXPAND mode, 8 are hidden, "show more" shows and the
        // counter reads 12.
        getViewBinding().header.counter.setText(String.valueOf(content.size()));
    }

    /** The layout of a button in a grid of equal columns. */
    public static GridLayout.LayoutParams gridParams() {
        // A weight of 1 in both specs, with width 0, lets every column take an equal share of the
        // grid's width.
        GridLayout.LayoutParams params = new GridLayout.LayoutParams(
                GridLayout.spec(GridLayout.UNDEFINED, 1f), GridLayout.spec(GridLayout.UNDEFINED, 1f));
        params.width = 0;
        return params;
    }
}
