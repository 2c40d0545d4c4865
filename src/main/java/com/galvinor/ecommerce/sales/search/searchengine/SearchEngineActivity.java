package com.galvinor.ecommerce.sales.search.searchengine;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;

import androidx.appcompat.widget.Toolbar;

import com.galvinor.ecommerce.R;
import com.galvinor.ecommerce.common.FragmentName;
import com.galvinor.ecommerce.common.widget.FontTextView;
import com.galvinor.ecommerce.sales.search.searchengine.widget.button.ButtonFacetWidget;

import java.util.ArrayList;
import java.util.List;

import unnamed.BackClickListener;
import unnamed.CatalogFilterFragment;
import unnamed.CatalogFilterView;
import unnamed.ContextHelper;
import unnamed.ErrorDisplay;
import unnamed.FacetTag;
import unnamed.FacetsContainer;
import unnamed.FilterQuery;
import unnamed.PendingFacet;
import unnamed.SearchDialog;
import unnamed.SearchEngineBinding;
import unnamed.SearchEngineContract;
import unnamed.SearchEngineViewBinder;
import unnamed.ViewConsumer;
import unnamed.ViewUtils;

public class SearchEngineActivity extends ErrorDisplay<SearchEngineBinding> implements SearchEngineContract {
	public static final int DEFAULT_VALUE = 0;
	public List<PendingFacet> pendingFacets;
	public FilterQuery filterQuery;
	public FacetTag facetTag;

	@Override
	public final void onDialogClosed(SearchDialog dialog) {
		dialog.reset();
		dialog.dismiss();
	}

	@Override
	public final ViewConsumer<LayoutInflater, SearchEngineBinding> createViewBinding() {
		return new SearchEngineViewBinder();
	}

	@Override
	public final int getContentLayoutId() {
		return R.id.mFragmentContentLayout;
	}

	@Override
	public final void applyEnterTransition() {
		this.overridePendingTransition(R.anim.enter_from_bottom, android.R.anim.fade_out);
	}

	@Override
	public final void setupToolbar() {
		FontTextView titleView = (FontTextView)((Toolbar)((SearchEngineBinding) this.viewBinding).toolbarLayout.toolbar).findViewById(R.id.mToolbarTitle);
		titleView.setText(this.getScreen().getTitle());
		Toolbar navigationToolbar = (Toolbar)((SearchEngineBinding) this.viewBinding).toolbarLayout.toolbar;
		Object defaultTint = ContextHelper.DEFAULT_TINT;
		Drawable closeIcon = ContextHelper.ICONS.getDrawable(this, R.drawable.ic_close);
		navigationToolbar.setNavigationIcon(closeIcon);
		((Toolbar)((SearchEngineBinding) this.viewBinding).toolbarLayout.toolbar).setNavigationOnClickListener(new BackClickListener(this, 5));
	}

	@Override
	public final void setupContent() {
		this.toolbar = (Toolbar)((SearchEngineBinding) this.viewBinding).toolbarLayout.toolbar;
		this.getDelegate().setSupportActionBar(this.toolbar);
		Bundle extras = this.getIntent().getExtras();
		if(extras != null && extras.containsKey("extra_filter_query")) {
			extras = extras.getBundle("extra_filter_query");
			this.filterQuery = (FilterQuery)extras.getParcelable("extra_facets");
		}

		CatalogFilterFragment fragment = new CatalogFilterFragment();
		fragment.setArguments(this.getIntent().getExtras());
		this.replaceFragment(fragment, FragmentName.CATALOG_FILTER.name());
	}

	@Override
	public final void applyExitTransition() {
		this.overridePendingTransition(android.R.anim.fade_in, R.anim.exit_to_bottom);
	}

	@Override
	public final FilterQuery getFacets() {
		return this.filterQuery;
	}

	@Override
	public final FacetTag getFacetTag() {
		return this.facetTag;
	}

	@Override
	public final void setFacetTag(FacetTag tag) {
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
		this.onBackPressed();
		this.pendingFacets = pendingFacets;
		CatalogFilterFragment catalogFilterFragment = (CatalogFilterFragment) getSupportFragmentManager().findFragmentByTag(FragmentName.CATALOG_FILTER.name());
		if (catalogFilterFragment != null) {
			Log.d(CatalogFilterFragment.TAG, "updateFragment");
			FacetTag pfacetTag = catalogFilterFragment.searchEngine.getFacetTag();
			List takenFacets = catalogFilterFragment.searchEngine.takePendingFacets();
			List pendingFacetsList = new ArrayList(takenFacets);
			if (pfacetTag != null) {
				if (pendingFacetsList.isEmpty()) {
					FacetsContainer facetsContainer = ((CatalogFilterView) catalogFilterFragment.filterView).facetsContainer;
					String title = pfacetTag.title;
					for (ButtonFacetWidget facetWidget : (List<ButtonFacetWidget>) facetsContainer.getContent()) {
						FacetTag tag = (FacetTag) facetWidget.getFacetTag();
						if (tag != null) {
							String title1 = tag.title;
							if (title1 != null && title1.equals(title)) {
								facetWidget.setSelectedChevronButton(false);
								break;
							}
						}
					}
				}
				pfacetTag.values = pendingFacetsList;
				ViewUtils.updateFacetTag(catalogFilterFragment.arguments, pfacetTag);
				((CatalogFilterView) catalogFilterFragment.filterView).facetsContainer.setFilters(catalogFilterFragment.arguments);
				catalogFilterFragment.refreshFilters();
			}
		}
	}
}
