package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.galvinor.ecommerce.R;
import com.galvinor.ecommerce.common.widget.BindingView;
import com.galvinor.ecommerce.common.widget.RangeSeekbarWidget;

/** A titled range of a filter (its layout holds a `title` and a `seekbar`), the subclass setting its bounds. */
public abstract class SeekbarFacetWidget<B extends ViewBinding> extends BindingView<B> {

    public SeekbarFacetWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateBinding();
        initView();
    }

    public abstract int getTitleResId();

    public abstract String getTag();

    public abstract void bind(Object data);

    public void initView() {
        ((TextView) findViewById(R.id.title)).setText(getTitleResId());
    }

    public RangeSeekbarWidget getSeekbar() {
        return findViewById(R.id.seekbar);
    }

    /** Sets the bounds, the whole range being chosen. */
    public void setRange(int min, int max, int step) {
        RangeSeekbarWidget seekbar = getSeekbar();
        seekbar.minValue = min;
        seekbar.maxValue = max;
        seekbar.step = step;
        seekbar.seekBar.setRangeValues(min, max);
        seekbar.refresh();
    }

    public void setSeekbarFormatter(RangeSeekbarWidget.TextFormatter formatter) {
        getSeekbar().setFormatter(formatter);
        getSeekbar().refresh();
    }

    /** The range chosen, or null when it is the whole range. */
    public int[] getSelectedRange() {
        RangeSeekbarWidget seekbar = getSeekbar();
        int min = seekbar.getSelectedMinValue();
        int max = seekbar.getSelectedMaxValue();
        return min > seekbar.minValue || max < seekbar.maxValue ? new int[]{min, max} : null;
    }

    public void setSelectedRange(Integer min, Integer max) {
        if (min != null) {
            getSeekbar().setSelectedMinValue(min);
        }
        if (max != null) {
            getSeekbar().setSelectedMaxValue(max);
        }
    }
}
