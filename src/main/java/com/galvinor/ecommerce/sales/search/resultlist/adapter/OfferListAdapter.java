/*
 * Shows AppOffer items as rows of OfferItemWidget in a RecyclerView. Each bind marks the offer as
 * a favorite or not from favoriteIds and attaches fresh click, financing, favorite and 360-image
 * listeners. In MENSUALITY mode, binding also clicks the price container in code to flip the price
 * display. Click tracking is switched off during that click.
 */
package com.galvinor.ecommerce.sales.search.resultlist.adapter;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.galvinor.ecommerce.models.app.offer.AppOffer;
import com.galvinor.ecommerce.sales.common.widget.OfferItemWidget;

import java.util.ArrayList;
import java.util.List;

import unnamed.FavoriteClickListener;
import unnamed.FinancingInfoClickListener;
import unnamed.OfferActions;
import unnamed.OfferClickListener;
import unnamed.TapImage360Listener;

public final class OfferListAdapter extends RecyclerView.Adapter {
	/**
	 * The raw list must hold AppOffer objects, because onBindViewHolder casts each one.
	 * getItemCount treats a null list as empty.
	 */
	public ArrayList items = new ArrayList();
	public OfferListAdapter.DisplayMode displayMode;
	public OfferActions actions;
	public List<String> favoriteIds;


	public OfferListAdapter() {
		OfferListAdapter.DisplayMode defaultMode = OfferListAdapter.DisplayMode.PRICE;
		this.displayMode = defaultMode;
		this.favoriteIds = new ArrayList<>();
	}

	@Override
	public final int getItemCount() {
		ArrayList currentItems = this.items;
		return currentItems == null?0:currentItems.size();
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		OfferListAdapter.OfferViewHolder holder = (OfferListAdapter.OfferViewHolder)viewHolder;
		AppOffer offer = (AppOffer)this.items.get(position);
		holder.offer = offer;
		// The favorite flag is recomputed on every bind, so a change to favoriteIds shows once the
		// row is bound again.
		offer.setFavorite(this.favoriteIds.contains(offer.getId()));
		holder.offerItemWidget.setOnClickListener(new OfferClickListener(this, offer, holder));
		holder.offerItemWidget.setFinancingInfoClickListener(new FinancingInfoClickListener(this, 0, offer));
		holder.offerItemWidget.setFavoriteClickListener(new FavoriteClickListener(this, holder));
		OfferItemWidget widget = holder.offerItemWidget;
		widget.bindOffer(offer);
		if(this.displayMode == OfferListAdapter.DisplayMode.MENSUALITY) {
			// Tracking is disabled only around the programmatic click and turned back on right
			// after it.
			widget.clickTrackingEnabled = false;
			FrameLayout container = widget.getViewBinding().header.priceFlip.priceContainer;
			container.performClick();
			widget.clickTrackingEnabled = true;
		}

		holder.offerItemWidget.setTapImage360Listener(new TapImage360Listener(this, 1, offer, holder));
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		OfferItemWidget widget = new OfferItemWidget(parent.getContext());
		widget.setPhotoStrategy(OfferItemWidget.PhotoStrategy.ONE );
		widget.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		OfferListAdapter.OfferViewHolder holder = new OfferListAdapter.OfferViewHolder(widget);
		// Marking holders as not recyclable keeps RecyclerView from reusing these rows for other
		// positions.
		holder.setIsRecyclable(false);
		return holder;
	}

	public enum DisplayMode {
		PRICE,
		MENSUALITY
	}

	public static final class OfferViewHolder extends RecyclerView.ViewHolder {
		public AppOffer offer;
		public OfferItemWidget offerItemWidget;

		public OfferViewHolder(OfferItemWidget widget) {
			super(widget);
			this.offerItemWidget = widget;
		}
	}


}
