/*
 * Inflates the advanced-filter layout into this vertical LinearLayout, then looks up each required
 * child view in a fixed order and builds the view binding from them. If any lookup comes back
 * null, the constructor throws a NullPointerException that names the first missing id. Once the
 * binding exists, it sets up the expandable section's interpolator and expand listener, a global
 * layout listener, the equipment widget's show-more click and the header click, each built with
 * this container. The header listener passed to setOnClickOnHeaderListener is kept in a public
 * field. OnHeaderClickListener declares no methods.
 */
package com.galvinor.ecommerce.sales.search.searchengine.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.galvinor.ecommerce.R;
import com.galvinor.ecommerce.common.widget.FontTextView;
import com.github.aakira.expandablelayout.ExpandableLinearLayout;

import unnamed.AdvancedFilterExpandListener;
import unnamed.AdvancedFilterLayoutListener;
import unnamed.ShowAllEquipmentsClickListener;
import unnamed.ExpandInterpolator;
import com.galvinor.ecommerce.databinding.FacetAdvancedFilterWidgetBinding;
import unnamed.HeaderClickListener;
import androidx.viewbinding.ViewBindings;

/**
 * Layout to display filter of vehicle on search activity.
 */
public class AdvancedFilterContainer extends LinearLayout {

    /**
     * Has no methods, so any implementation can be stored as the header listener.
     */
    @SuppressWarnings("unused")
    public interface OnHeaderClickListener {
    }

    /**
     * Stays null until setOnClickOnHeaderListener is called.
     */
    public OnHeaderClickListener headerClickListener;

    /**
     * The constructor assigns this only when every child view is found and throws otherwise, so
     * each constructed instance starts with a non-null binding.
     */
    public FacetAdvancedFilterWidgetBinding binding;

    public FacetAdvancedFilterWidgetBinding getBinding() {
        return binding;
    }

    public AdvancedFilterContainer(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Passing false for attachToRoot returns the inflated root instead of this, so it is added
        // by hand on the next line; the binding later casts that root to LinearLayout.
        final View view = LayoutInflater.from(context).inflate(R.layout.facet_advanced_filter_widget, this, false);
        addView(view);

        // Every child view is required; the id of the first missing one is reported
        int missingId = R.id.mAvailabilityScrollingFacetWidget;
        final AvailabilityScrollFacetWidget availabilityWidget =
                (AvailabilityScrollFacetWidget) ViewBindings.findChildViewById(view, R.id.mAvailabilityScrollingFacetWidget);
        // Each successful lookup moves missingId on to the next id before it is searched. When the
        // chain stops, missingId is the first absent view; for example, if colors is found but
        // doors is not, the error names mDoorsLinearFacetWidget.
        if (availabilityWidget != null) {
            missingId = R.id.mColorScrollFacetWidget;
            final ColorsFacetWidget colorsWidget =
                    (ColorsFacetWidget) ViewBindings.findChildViewById(view, R.id.mColorScrollFacetWidget);
            if (colorsWidget != null) {
                missingId = R.id.mDoorsLinearFacetWidget;
                final DoorsLinearFacetWidget doorsWidget =
                        (DoorsLinearFacetWidget) ViewBindings.findChildViewById(view, R.id.mDoorsLinearFacetWidget);
                if (doorsWidget != null) {
                    missingId = R.id.mEquipmentExpandableFacetWidget;
                    final EquipmentExpandableFacetWidget equipmentWidget =
                            (EquipmentExpandableFacetWidget) ViewBindings.findChildViewById(view, R.id.mEquipmentExpandableFacetWidget);
                    if (equipmentWidget != null) {
                        missingId = R.id.mExpandableLayout;
                        final ExpandableLinearLayout expandableLayout =
                                (ExpandableLinearLayout) ViewBindings.findChildViewById(view, R.id.mExpandableLayout);
                        if (expandableLayout != null) {
                            missingId = R.id.mHeaderLayout;
                            final FacetContainer headerLayout =
                                    (FacetContainer) ViewBindings.findChildViewById(view, R.id.mHeaderLayout);
                            if (headerLayout != null) {
                                missingId = R.id.mPowerCVScrollingFacetWidget;
                                final PowerCVScrollFacetWidget powerCVWidget =
                                        (PowerCVScrollFacetWidget) ViewBindings.findChildViewById(view, R.id.mPowerCVScrollingFacetWidget);
                                if (powerCVWidget != null) {
                                    missingId = R.id.mPowerDINScrollingFacetWidget;
                                    final PowerDINScrollWidget powerDINWidget =
                                            (PowerDINScrollWidget) ViewBindings.findChildViewById(view, R.id.mPowerDINScrollingFacetWidget);
                                    if (powerDINWidget != null) {
                                        missingId = R.id.mTitle;
                                        final FontTextView title =
                                                (FontTextView) ViewBindings.findChildViewById(view, R.id.mTitle);
                                        if (title != null) {
                                            missingId = R.id.mTriangle;
                                            final View triangle = ViewBindings.findChildViewById(view, R.id.mTriangle);
                                            if (triangle != null) {
                                                binding = new FacetAdvancedFilterWidgetBinding((LinearLayout) view,
                                                        availabilityWidget, colorsWidget, doorsWidget, equipmentWidget,
                                                        expandableLayout, headerLayout, powerCVWidget, powerDINWidget,
                                                        title, triangle);

                                                // Stacks children vertically and asks for full
                                                // parent width and content height.
                                                setOrientation(LinearLayout.VERTICAL);
                                                setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

                                                binding.mExpandableLayout.setInterpolator(new ExpandInterpolator());
                                                binding.mExpandableLayout.setListener(new AdvancedFilterExpandListener(this));

                                                final ViewTreeObserver viewTreeObserver = getViewTreeObserver();
                                                // ViewTreeObserver throws IllegalStateException when
                                                // a listener is added to a dead observer, so
                                                // registration is skipped in that case.
                                                if (viewTreeObserver.isAlive()) {
                                                    viewTreeObserver.addOnGlobalLayoutListener(new AdvancedFilterLayoutListener(this));
                                                }

                                                // Both click listeners are built with this container
                                                // as their first argument.
                                                binding.mEquipmentExpandableFacetWidget.setOnClickShowMoreContent(new ShowAllEquipmentsClickListener(this, 9));

                                                binding.mHeaderLayout.setOnClickListener(new HeaderClickListener(this, 2));
                                                // Returning here skips the throw below, so the throw
                                                // is reached only when some lookup returned null.
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // getResourceName gives the package:type/entry form, e.g. com.galvinor.ecommerce:id/mTitle
        // when the title is missing.
        final String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Replaces any earlier listener; passing null clears it.
     */
    public void setOnClickOnHeaderListener(final AdvancedFilterContainer.OnHeaderClickListener headerClickListener) {
        this.headerClickListener = headerClickListener;
    }
}
