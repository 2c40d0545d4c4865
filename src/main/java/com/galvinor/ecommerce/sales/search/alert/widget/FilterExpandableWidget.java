/*
 * Turns an AlertFilters object into removable cross chips and undoes the matching filter when a
 * chip is cleared. createButtons and createPreviewButtons walk the filter groups in a fixed order:
 * item filters, the string lists, the ranges, then the keyword. Each chip is made by
 * createCrossButton and keeps a reference to the object it came from. clearFacetFilter reads that
 * reference to decide what to undo, before removing the chip itself. The string lists and range
 * objects are the ones held by AlertFilters, not copies, so clearing a chip changes the filters
 * that were passed in.
 */
package com.galvinor.ecommerce.sales.search.alert.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galvinor.ecommerce.R;
import com.galvinor.ecommerce.common.widget.FontTextView;
import com.galvinor.ecommerce.sales.search.searchengine.widget.button.ButtonFacetWidget;
import com.galvinor.ecommerce.sales.search.searchengine.widget.viewgroup.ExpandableFacetWidget;
import com.galvinor.ecommerce.utils.InputValidators;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.AlertFilters;
import unnamed.Facet;
import com.galvinor.ecommerce.databinding.FilterExpandableBinding;
import unnamed.FilterFacet;
import unnamed.ItemFilter;
import unnamed.RangeFilter;
import unnamed.StringFilter;

public class FilterExpandableWidget extends ExpandableFacetWidget {
	public FilterExpandableWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void clearFacetFilter(Facet facet, boolean animate) {
		// The cast expects every facet here to be a FilterFacet, which is what createCrossButton
		// builds.
		FilterFacet filterFacet = (FilterFacet)facet;
		Object reference = filterFacet.getFilterReference();
		String title = filterFacet.getTitle();
		Iterator contentIterator;
		Iterator valueIterator;
		String value;
		List values;
		Iterator buttonIterator;
		ButtonFacetWidget button;
		// If the chip title is a key of the map, every content chip whose map has that key has the
		// key's values looked up, and chips with those titles are removed. Otherwise the title is
		// treated as a value and removed from a map list. Example: with {"Audi": ["A3","A4"]},
		// clearing "Audi" removes chips "A3" and "A4", while clearing "A3" only takes "A3" out of
		// the list.
		if(reference instanceof Map) {
			Map referenceMap = (Map)reference;
			if(referenceMap.containsKey(title)) {
				contentIterator = this.getContent().iterator();

				while(contentIterator.hasNext()) {
					// Every content chip must be a FilterFacet for this cast to succeed.
					ButtonFacetWidget contentButton = (ButtonFacetWidget)contentIterator.next();
					Object contentReference = ((FilterFacet)contentButton).getFilterReference();
					if(contentReference instanceof Map) {
						Map contentMap = (Map)contentReference;
						if(contentMap.containsKey(title)) {
							values = (List)contentMap.get(title);
							valueIterator = values.iterator();

							while(valueIterator.hasNext()) {
								value = (String)valueIterator.next();
								buttonIterator = this.getContent().iterator();

								while(buttonIterator.hasNext()) {
									button = (ButtonFacetWidget)buttonIterator.next();
									if(button.getTitle().equals(value)) {
										removeFacet(button);
									}
								}
							}
						}
					}
				}
			} else {
				valueIterator = referenceMap.values().iterator();

				while(valueIterator.hasNext()) {
					values = (List)valueIterator.next();
					if(values.remove(title)) {
						// The loop stops at the first list that contained the title, so the same
						// value in a later list stays.
						break;
					}
				}
			}
		} else if(reference instanceof List) {
			((List)reference).remove(title);
			// The chips of an item filter: its title takes the item away, a value leaves the item's other values
			Iterator itemIterator = ((List)reference).iterator();
			// For plain string lists, the instanceof checks skip every element, so only the remove
			// above has any effect.
			while(itemIterator.hasNext()) {
				Object item = itemIterator.next();
				if(item instanceof ItemFilter && title.equals(((ItemFilter)item).title)) {
					// Removing through the iterator keeps the loop valid, where List.remove would
					// make the iterator fail on its next step.
					itemIterator.remove();
				} else if(item instanceof ItemFilter && ((ItemFilter)item).values != null) {
					((ItemFilter)item).values.remove(title);
				}
			}
		} else if(reference instanceof StringFilter) {
			StringFilter stringFilter = (StringFilter)reference;
			// A string filter is reset to the empty string, not null.
			stringFilter.value = "";
		} else if(reference instanceof RangeFilter) {
			RangeFilter rangeFilter = (RangeFilter)reference;
			// Both bounds are nulled, but the RangeFilter object stays in its AlertFilters field.
			rangeFilter.min = null;
			rangeFilter.max = null;
		} else if(reference instanceof AlertFilters) {
			((AlertFilters)reference).keyword = null;
		}

		// This runs for every reference type, even one matched by no branch, so the chip always
		// goes away.
		removeFacet(facet);
	}

	@Override
	public int getTitleResId() {
		return R.string.empty;
	}

	@Override
	public final void hideCounter() {
		// The cast expects this widget's binding to be a FilterExpandableBinding, whose header
		// counter is hidden as well as whatever the base class hides.
		super.hideCounter();
		((FontTextView) ((FilterExpandableBinding)this.getViewBinding()).header.counter).setVisibility(View.GONE);
	}

	@Override
	public final ArrayList createButtons(Object data) {
		ArrayList buttons = new ArrayList();
		// Null data yields an empty list and leaves the mode unchanged.
		if(data == null) {
			return buttons;
		} else {
			AlertFilters filters = (AlertFilters)data;
			this.addItemButtons(filters.itemFilters, buttons);
			this.addStringButtons(filters.brandFilters, buttons);
			this.addStringButtons(filters.modelFilters, buttons);
			this.addStringButtons(filters.energyFilters, buttons);
			this.addStringButtons(filters.gearboxFilters, buttons);
			this.addStringButtons(filters.fuelFilters, buttons);
			this.addStringButtons(filters.bodyFilters, buttons);
			this.addStringButtons(filters.colorFilters, buttons);
			this.addStringButtons(filters.optionFilters, buttons);
			this.addRangeButtons(filters.priceRange, buttons);
			this.addRangeButtons(filters.mileageRange, buttons);
			this.addRangeButtons(filters.yearRange, buttons);
			this.addRangeButtons(filters.powerRange, buttons);
			this.addRangeButtons(filters.seatsRange, buttons);
			this.addRangeButtons(filters.doorsRange, buttons);
			String keyword = filters.keyword;
			// A null or empty keyword makes no chip. The keyword chip references the whole
			// AlertFilters, so clearing it sets keyword to null.
			if(keyword != null && !keyword.equals("")) {
				FilterFacet keywordButton = this.createCrossButton(filters, keyword);
				buttons.add(keywordButton);
			}

			// Six or more chips switch the widget to EXPAND mode; exactly five leave the mode as
			// it was.
			if(buttons.size() > 5) {
				this.setMode(Mode.EXPAND);
			}

			return buttons;
		}
	}

	@Override
	public final List<ButtonFacetWidget> createPreviewButtons(Object data) {
		ArrayList<ButtonFacetWidget> buttons = new ArrayList<>();
		if(data == null) {
			return buttons;
		} else {
			AlertFilters filters = (AlertFilters)data;
			this.addItemButtons(filters.itemFilters, buttons);
			this.addStringButtons(filters.brandFilters, buttons);
			this.addStringButtons(filters.modelFilters, buttons);
			this.addStringButtons(filters.energyFilters, buttons);
			this.addStringButtons(filters.gearboxFilters, buttons);
			this.addStringButtons(filters.fuelFilters, buttons);
			this.addStringButtons(filters.bodyFilters, buttons);
			this.addStringButtons(filters.colorFilters, buttons);
			this.addStringButtons(filters.optionFilters, buttons);
			this.addRangeButtons(filters.priceRange, buttons);
			this.addRangeButtons(filters.mileageRange, buttons);
			this.addRangeButtons(filters.yearRange, buttons);
			this.addRangeButtons(filters.powerRange, buttons);
			this.addRangeButtons(filters.seatsRange, buttons);
			this.addRangeButtons(filters.doorsRange, buttons);
			String keyword = filters.keyword;
			if(keyword != null && !keyword.equals("")) {
				FilterFacet keywordButton = this.createCrossButton(filters, keyword);
				buttons.add(keywordButton);
			}

			if(buttons.size() > 5) {
				return buttons.subList(0, 5);
			} else {
				// One to five chips come back as a subList view over the same list; an empty list
				// is returned as it is. Example: seven chips give the first five.
				return buttons.size() <= 5 && buttons.size() > 0?buttons.subList(0, buttons.size()):buttons;
			}
		}
	}

	/**
	 * The reference stored here is what clearFacetFilter later branches on.
	 */
	public final FilterFacet createCrossButton(Object reference, String title) {
		FilterFacet button = new FilterFacet(this.getContext());
		button.setMode(ButtonFacetWidget.Mode.CROSS);
		button.setInternalPadding(R.dimen.intermediate_padding);
		button.setTitle(title);
		button.setFilterReference(reference);
		return button;
	}

	public final void addRangeButtons(RangeFilter range, ArrayList buttons) {
		if(range != null) {
			// The chip title comes from the range format resource filled with min, max and unit.
			String title = this.getResources().getString(R.string.create_alert_range_format, range.min, range.max, range.unit);
			FilterFacet button = this.createCrossButton(range, title);
			buttons.add(button);
		}

	}

	public final void addStringButtons(List values, ArrayList buttons) {
		if(values != null) {
			Iterator iterator = values.iterator();

			while(iterator.hasNext()) {
				String value = (String)iterator.next();
				// Each string gets its own chip, and all of them reference this list, so clearing
				// one removes that string from the list.
				FilterFacet button = this.createCrossButton(values, value);
				buttons.add(button);
			}
		}

	}

	public final void addItemButtons(List items, ArrayList buttons) {
		if(items != null) {
			Iterator iterator = items.iterator();

			while(iterator.hasNext()) {
				ItemFilter item = (ItemFilter)iterator.next();
				// An item gives one chip for its title, then one for each value, and all of them
				// reference the items list. Example: "Audi" with values ["A3","A4"] gives the
				// chips Audi, A3 and A4.
				FilterFacet button = this.createCrossButton(items, item.title);
				buttons.add(button);
				if(!InputValidators.isNullOrEmpty(item.values)) {
					for(String value : item.values) {
						FilterFacet valueButton = this.createCrossButton(items, value);
						buttons.add(valueButton);
					}
				}
			}
		}

	}
}
