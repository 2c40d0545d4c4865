/*
 * Holds the filters screen's facet widgets and moves values between them and a SearchFilter. bind
 * fills the widgets from the server's facets and routes their clicks to one listener. setFilters
 * then marks the buttons and ranges a saved filter holds, and readFilters writes the current
 * selection back into a filter. select matches buttons to filter values by title, while selected
 * reads values back from the buttons' tags.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import com.galvinor.ecommerce.common.ViewUtils.EXTRA_FILTER_QUERY
import com.galvinor.ecommerce.databinding.FacetsContainerBinding
import com.galvinor.ecommerce.models.ws.search.WSFacets
import com.galvinor.ecommerce.sales.search.searchengine.widget.FacetContainer
import com.galvinor.ecommerce.sales.search.searchengine.widget.button.ButtonFacetWidget

/** Every facet widget of the filters screen: shows the shop's values, selects a filter's and reads the selection back. */
class FacetsContainer(context: Context, attrs: AttributeSet?) : FacetContainer(context, attrs) {
    /**
     * Inflated into this view itself, so the facet widgets become its children.
     */
    val binding = FacetsContainerBinding.inflate(LayoutInflater.from(context), this)
    /**
     * A getter, so each use reads the advanced filters' binding afresh.
     */
    private val advanced get() = binding.advancedFilters.binding

    fun bind(facets: WSFacets, listener: OnFacetClickListener) = binding.run {
        // Missing lists bind as empty, leaving those widgets with no buttons; a missing funding
        // facet binds as a default FundingFacet.
        vehicleTypeWidget.bind(facets.vehicleTypes.orEmpty())
        vehicleTypeWidget.setOnFacetClickListener(listener)
        brandWidget.bind(facets.brands.orEmpty())
        brandWidget.setOnFacetClickListener(listener)
        priceWidget.bind(facets.price)
        fundingWidget.bind(facets.funding ?: FundingFacet())
        fundingWidget.setOnFacetClickListener(listener)
        mileageWidget.bind(facets.mileage)
        yearWidget.bind(facets.year)
        fuelWidget.bind(facets.fuels.orEmpty())
        fuelWidget.setOnFacetClickListener(listener)
        gearboxWidget.bind(facets.gearboxes.orEmpty())
        gearboxWidget.setOnFacetClickListener(listener)
        categoryWidget.bind(facets.categories.orEmpty())
        categoryWidget.setOnFacetClickListener(listener)
        advanced.mAvailabilityScrollingFacetWidget.bind(facets.availabilities.orEmpty())
        advanced.mAvailabilityScrollingFacetWidget.setOnFacetClickListener(listener)
        advanced.mColorScrollFacetWidget.bind(facets.colors.orEmpty())
        advanced.mColorScrollFacetWidget.setOnFacetClickListener(listener)
        advanced.mDoorsLinearFacetWidget.bind(facets.doors.orEmpty())
        advanced.mDoorsLinearFacetWidget.setOnFacetClickListener(listener)
        advanced.mEquipmentExpandableFacetWidget.bind(facets.equipments.orEmpty())
        advanced.mEquipmentExpandableFacetWidget.setOnFacetClickListener(listener)
        advanced.mPowerCVScrollingFacetWidget.bind(facets.powerCv.orEmpty())
        advanced.mPowerCVScrollingFacetWidget.setOnFacetClickListener(listener)
        advanced.mPowerDINScrollingFacetWidget.bind(facets.powerDin.orEmpty())
        advanced.mPowerDINScrollingFacetWidget.setOnFacetClickListener(listener)
        // Range widgets offer no buttons to click, so moving one of their seekbars notifies the
        // listener with an empty list instead of the selected facets. Funding has buttons too, so
        // it reports both ways.
        listOf(priceWidget, fundingWidget, mileageWidget, yearWidget).forEach {
            it.seekbar.setListener { _, _, _ -> listener.onSelectedFacetsChanged(emptyList()) }
        }
    }

    /** The brands, whose chevron opens their models. */
    fun getContent(): List<ButtonFacetWidget> = binding.brandWidget.content

    /** Selects the facets and ranges of the filter in the arguments. */
    fun setFilters(arguments: Bundle?) = binding.run {
        // Without arguments, or without a filter stored under this key, nothing is selected or
        // cleared.
        val filter = arguments?.getParcelable<SearchFilter>(EXTRA_FILTER_QUERY) ?: return@run
        select(vehicleTypeWidget.content, filter.vehicleTypes)
        brandWidget.selectMatchingFacets(filter)
        select(fundingWidget.buttonList.orEmpty(), filter.funding.options)
        select(fuelWidget.content, filter.fuels)
        select(gearboxWidget.content, filter.gearboxes)
        select(categoryWidget.content, filter.categories)
        select(advanced.mAvailabilityScrollingFacetWidget.content, filter.availabilities)
        select(advanced.mColorScrollFacetWidget.content, filter.colors)
        select(advanced.mDoorsLinearFacetWidget.content, filter.nbDoors)
        select(advanced.mEquipmentExpandableFacetWidget.content, filter.equipments)
        // Each power filter holds one optional value; listOfNotNull turns it into a list of zero
        // or one.
        select(advanced.mPowerCVScrollingFacetWidget.content, listOfNotNull(filter.powerCV))
        select(advanced.mPowerDINScrollingFacetWidget.content, listOfNotNull(filter.powerDIN))
        priceWidget.setSelectedRange(filter.price?.min, filter.price?.max)
        // Funding bounds are Doubles, and toInt truncates them, so 1999.9 becomes 1999.
        fundingWidget.setSelectedRange(filter.funding.range?.min?.toInt(), filter.funding.range?.max?.toInt())
        mileageWidget.setSelectedRange(filter.mileage?.min, filter.mileage?.max)
        yearWidget.setSelectedRange(filter.year?.min, filter.year?.max)
    }

    /** Writes the selected facets and ranges into the filter; its brands come from their models' sub-screen. */
    fun readFilters(filter: SearchFilter) = binding.run {
        filter.vehicleTypes = selected(vehicleTypeWidget.content)
        filter.funding = FundingFacet(selected(fundingWidget.buttonList.orEmpty()), fundingWidget.selectedRange?.let { FundingRange(it[0].toDouble(), it[1].toDouble()) })
        filter.fuels = selected(fuelWidget.content)
        filter.gearboxes = selected(gearboxWidget.content)
        filter.categories = selected(categoryWidget.content)
        filter.availabilities = selected(advanced.mAvailabilityScrollingFacetWidget.content)
        filter.colors = selected(advanced.mColorScrollFacetWidget.content)
        filter.nbDoors = selected(advanced.mDoorsLinearFacetWidget.content)
        filter.equipments = selected(advanced.mEquipmentExpandableFacetWidget.content)
        // A single power value: the first selected button in button order, or null when none is
        // selected.
        filter.powerCV = selected<PowerCvOption>(advanced.mPowerCVScrollingFacetWidget.content).firstOrNull()
        filter.powerDIN = selected<PowerDinOption>(advanced.mPowerDINScrollingFacetWidget.content).firstOrNull()
        // selectedRange holds the minimum at index 0 and the maximum at index 1; without a range
        // the field becomes null.
        filter.price = priceWidget.selectedRange?.let { PriceRange(it[0], it[1]) }
        filter.mileage = mileageWidget.selectedRange?.let { MileageRange(it[0], it[1]) }
        filter.year = yearWidget.selectedRange?.let { YearRange(it[0], it[1]) }
    }

    /**
     * A button ends up selected exactly when some value's label equals its title, so buttons
     * missing from the filter are cleared. With the label Diesel and buttons Diesel and Electric,
     * Diesel ends up selected and Electric unselected.
     */
    private fun select(buttons: List<ButtonFacetWidget>, values: List<FacetOption>) =
        buttons.forEach { button -> button.isSelected = values.any { it.label == button.title } }

    /**
     * Keeps the selected buttons whose tag is a T, in button order; a null tag or a tag of another
     * type is dropped. T is inferred from the filter field being assigned.
     */
    private inline fun <reified T> selected(buttons: List<ButtonFacetWidget>) =
        ArrayList(buttons.filter { it.isSelected }.mapNotNull { it.getFacetTag() as? T })
}
