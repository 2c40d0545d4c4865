/*
 * Shows an optional title above a container of toggle buttons and tracks which of them are
 * selected. The constructor adds the title first and the container second, so the title sits on
 * top. bind then fills the container with the buttons a subclass builds from data, and passes this
 * widget to each button as its selection listener. getSelectedContent reads the selection back in
 * button order.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;

import com.galvinor.ecommerce.R;
import com.galvinor.ecommerce.common.widget.FontTextView;
import com.galvinor.ecommerce.sales.search.searchengine.widget.button.ButtonFacetWidget;
import com.galvinor.ecommerce.sales.search.searchengine.widget.viewgroup.ExpandableFacetWidget;

import java.util.ArrayList;
import java.util.List;

/** A titled group of toggle buttons, the subclass creating them from the facet's values; laid out in a grid. */
public abstract class FacetContainerWidget extends LinearLayout implements OnSelectionChangeListener<FacetView> {

    /**
     * Empty until bind runs, so getContent and getSelectedContent return empty lists before then;
     * each bind replaces it.
     */
    private List<ButtonFacetWidget> content = new ArrayList<>();
    private final ViewGroup buttonContainer;

    public FacetContainerWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Must run before createButtonContainer so the title is added above the container. Both
        // run inside this constructor, so a subclass's overrides of getTitleResId and
        // createButtonContainer run before that subclass's own fields are set.
        initView();
        buttonContainer = createButtonContainer();
    }

    /** Shows the title. */
    public void initView() {
        if (getTitleResId() != 0) {
            FontTextView title = new FontTextView(getContext(), null);
            title.setText(getTitleResId());
            title.setTextColor(getResources().getColor(R.color.black, null));
            title.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.intermediate_padding));
            addView(title);
        }
    }

    public int getTitleResId() {
        return 0;
    }

    /**
     * Every element must be a ButtonFacetWidget, because bind iterates the raw list as
     * ButtonFacetWidget and fails on anything else.
     */
    public abstract ArrayList createContent(Object data);

    protected ViewGroup createButtonContainer() {
        GridLayout grid = new GridLayout(getContext());
        grid.setColumnCount(3);
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return grid;
    }

    protected ViewGroup.LayoutParams buttonParams() {
        return ExpandableFacetWidget.gridParams();
    }

    public void bind(Object data) {
        buttonContainer.removeAllViews();
        content = createContent(data);
        for (ButtonFacetWidget button : content) {
            button.setOnSelectionChangeListener(this);
            buttonContainer.addView(button, buttonParams());
        }
    }

    public List<ButtonFacetWidget> getContent() {
        return content;
    }

    public List<FacetView> getSelectedContent() {
        List<FacetView> selected = new ArrayList<>();
        for (ButtonFacetWidget button : content) {
            if (button.isSelected()) {
                selected.add(button);
            }
        }
        return selected;
    }
}
