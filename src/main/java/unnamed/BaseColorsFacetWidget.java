/*
 * Shows a titled grid of colour buttons that a subclass builds from arbitrary data. bind replaces
 * the grid with new buttons and registers this widget as each button's selection listener, so
 * every change reaches onFacetSelected with fromClick set to true. reset clears the selection of
 * the current buttons without removing them.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.galvinor.ecommerce.common.widget.BindingView;
import com.galvinor.ecommerce.databinding.ColorsFacetBinding;
import com.galvinor.ecommerce.sales.search.searchengine.widget.button.ColorButtonFacetWidget;
import com.galvinor.ecommerce.sales.search.searchengine.widget.viewgroup.ExpandableFacetWidget;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function3;

/** A titled grid of colour buttons, the subclass creating them from the colours. */
public abstract class BaseColorsFacetWidget extends BindingView<ColorsFacetBinding> implements OnSelectionChangeListener<FacetView> {

    /**
     * Starts empty, so reset before the first bind changes nothing.
     */
    private List<ColorButtonFacetWidget> content = new ArrayList<>();

    public BaseColorsFacetWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 0);
    }

    public BaseColorsFacetWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // The binding must be inflated before the header's title can be set.
        inflateBinding();
        // A title resource of 0 means the header keeps the text from its layout.
        if (getTitleResId() != 0) {
            getViewBinding().header.title.setText(getTitleResId());
        }
    }

    @Override
    public Function3<LayoutInflater, ViewGroup, Boolean, ColorsFacetBinding> getBindingInflater() {
        return ColorsFacetBinding::inflate;
    }

    public abstract int getTitleResId();

    /**
     * The list is raw, so any element that is not a ColorButtonFacetWidget fails with
     * ClassCastException in bind's loop.
     */
    public abstract ArrayList createButtons(Object data);

    public abstract void onFacetSelected(FacetView facet, boolean fromClick);

    @Override
    public final void onSelectionChanged(FacetView facet, boolean selected) {
        // The selected flag is not passed on, and every change is reported as coming from a click.
        onFacetSelected(facet, true);
    }

    public void reset() {
        for (ColorButtonFacetWidget button : content) {
            button.setSelected(false);
        }
    }

    public void bind(Object data) {
        // Deselects the old buttons before they are replaced and removed.
        reset();
        content = createButtons(data);
        getViewBinding().colorContainer.removeAllViews();
        for (ColorButtonFacetWidget button : content) {
            button.setOnSelectionChangeListener(this);
            // Each button is added with the shared grid layout parameters.
            getViewBinding().colorContainer.addView(button, ExpandableFacetWidget.gridParams());
        }
    }

    public List<ColorButtonFacetWidget> getContent() {
        return content;
    }
}
