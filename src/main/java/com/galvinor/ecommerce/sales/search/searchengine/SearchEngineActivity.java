/*
 * Hosts the catalog filter fragment behind a toolbar with a close button. It reads an optional
 * "extra_filter_query" parcelable into filterQuery, which getFacets returns. It also keeps a
 * copied FacetTag and a pending facet list that is handed out only once. applyFilters goes back,
 * stores the pending facets, then pushes them into the current facet tag of the fragment tagged
 * CATALOG_FILTER and refreshes that fragment.
 */
package com.galvinor.ecommerce.sales.search.searchengine;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.galvinor.ecommerce.R;
import com.galvinor.ecommerce.common.BackClickListener;
import com.galvinor.ecommerce.common.FragmentName;
import com.galvinor.ecommerce.common.ViewUtils;
import com.galvinor.ecommerce.databinding.SearchEngineBinding;
import com.galvinor.ecommerce.sales.search.searchengine.widget.button.ButtonFacetWidget;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

import unnamed.BrandFacet;
import unnamed.CatalogFilterFragment;
import unnamed.ErrorDisplay;
import unnamed.FacetTag;
import unnamed.FacetsContainer;
import unnamed.PendingFacet;
import unnamed.SearchDialog;
import unnamed.SearchEngineContract;
import unnamed.SearchFilter;

public class SearchEngineActivity extends ErrorDisplay<SearchEngineBinding> implements SearchEngineContract {
	public static final int DEFAULT_VALUE = 0;
	public List<PendingFacet> pendingFacets;
	public SearchFilter filterQuery;
	public FacetTag facetTag;

	@Override
	public final void onDialogClosed(SearchDialog dialog) {
		// The dialog is reset before it is dismissed.
		dialog.reset();
		dialog.dismiss();
	}

	@Override
	public final Function1<LayoutInflater, SearchEngineBinding> getBindingInflater() {
		return SearchEngineBinding::inflate;
	}

	@Override
	public final int getContainerId() {
		return R.id.mFragmentContentLayout;
	}

	@Override
	public final void enterAnimation() {
		// Entering slides in from the bottom while the previous screen fades out; exitAnimation
		// does the reverse.
		this.overridePendingTransition(R.anim.enter_from_bottom, android.R.anim.fade_out);
	}

	@Override
	public final void setupToolbar() {
		this.getViewBinding().toolbarLayout.toolbarTitle.setText(R.string.search_engine_title);
		Toolbar navigationToolbar = this.getViewBinding().toolbarLayout.toolbar;
		Drawable closeIcon = ContextCompat.getDrawable(this, R.drawable.ic_close);
		navigationToolbar.setNavigationIcon(closeIcon);
		this.getViewBinding().toolbarLayout.navigationText.setText(R.string.close);
		this.getViewBinding().toolbarLayout.toolbar.setNavigationOnClickListener(new BackClickListener(this, 5));
	}

	@Override
	public final void setupFragment() {
		this.setToolbar(this.getViewBinding().toolbarLayout.toolbar);
		this.getDelegate().setSupportActionBar(this.getToolbar());
		Bundle extras = this.getIntent().getExtras();
		// Without extras or without the key, filterQuery stays null, and getFacets returns null.
		if(extras != null && extras.containsKey("extra_filter_query")) {
			this.filterQuery = extras.getParcelable("extra_filter_query");
		}

		CatalogFilterFragment fragment = new CatalogFilterFragment();
		// The fragment gets the whole extras bundle as its arguments, filter query included.
		fragment.setArguments(this.getIntent().getExtras());
		// applyFilters later finds the fragment by this CATALOG_FILTER tag.
		this.replaceFragment(fragment, FragmentName.CATALOG_FILTER.name());
	}

	@Override
	public final void exitAnimation() {
		this.overridePendingTransition(android.R.anim.fade_in, R.anim.exit_to_bottom);
	}

	@Override
	public final SearchFilter getFacets() {
		return this.filterQuery;
	}

	@Override
	public final FacetTag getFacetTag() {
		return this.facetTag;
	}

	@Override
	public final void setFacetTag(FacetTag tag) {
		// The fields are copied into a new FacetTag, so reassigning fields on the caller's tag
		// later does not change this one. The values list is still the same list object.
		FacetTag copy = new FacetTag();
		this.facetTag = copy;
		copy.title = tag.title;
		copy.key = tag.key;
		copy.type = tag.type;
		copy.values = tag.values;
	}

	@Override
	public final ArrayList takePendingFacets() {
		ArrayList copy;
		List result;
		if(this.pendingFacets != null) {
			copy = new ArrayList(this.pendingFacets);
			this.pendingFacets = null;
			result = copy;
		} else {
			result = null;
		}

		return (ArrayList)result;
	}

	@Override
	public final void applyFilters(ArrayList pendingFacets) {
		// The back step runs first; the pending facets are stored after it.
		this.onBackPressed();
		this.pendingFacets = pendingFacets;
		CatalogFilterFragment catalogFilterFragment = (CatalogFilterFragment) getSupportFragmentManager().findFragmentByTag(FragmentName.CATALOG_FILTER.name());
		if (catalogFilterFragment != null) {
			Log.d(CatalogFilterFragment.TAG, "updateFragment");
			FacetTag currentFacetTag = catalogFilterFragment.searchEngine.getFacetTag();
			List takenFacets = catalogFilterFragment.searchEngine.takePendingFacets();
			List pendingFacetsList = new ArrayList(takenFacets);
			if (currentFacetTag != null) {
				// With no pending facets, the first brand chip whose label equals the tag title
				// has its chevron deselected. The cast expects each chip's tag to be a BrandFacet.
				if (pendingFacetsList.isEmpty()) {
					FacetsContainer facetsContainer = catalogFilterFragment.filterView.facetsContainer;
					String title = currentFacetTag.title;
					for (ButtonFacetWidget facetWidget : facetsContainer.getContent()) {
						BrandFacet tag = (BrandFacet) facetWidget.getFacetTag();
						if (tag != null) {
							String brandLabel = tag.label;
							if (brandLabel != null && brandLabel.equals(title)) {
								facetWidget.setSelectedChevronButton(false);
								break;
							}
						}
					}
				}
				// setFilters reads the fragment arguments only after updateFacetTag has written
				// the updated tag into them, and refreshFilters runs last.
				currentFacetTag.values = pendingFacetsList;
				ViewUtils.updateFacetTag(catalogFilterFragment.getArguments(), currentFacetTag);
				catalogFilterFragment.filterView.facetsContainer.setFilters(catalogFilterFragment.getArguments());
				catalogFilterFragment.refreshFilters();
			}
		}
	}
}
