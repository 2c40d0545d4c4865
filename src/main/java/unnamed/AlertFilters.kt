/*
 * Holds the criteria of a search alert. @JvmField makes every field public so that Java code reads
 * and writes it directly. Every field starts as null, which means that criterion is not set.
 */
package unnamed

/** The criteria of a search alert, shown as chips. */
class AlertFilters {
    @JvmField var itemFilters: List<ItemFilter>? = null
    @JvmField var brandFilters: List<String>? = null
    @JvmField var modelFilters: List<String>? = null
    @JvmField var energyFilters: List<String>? = null
    @JvmField var gearboxFilters: List<String>? = null
    @JvmField var fuelFilters: List<String>? = null
    @JvmField var bodyFilters: List<String>? = null
    @JvmField var colorFilters: List<String>? = null
    @JvmField var optionFilters: List<String>? = null
    @JvmField var priceRange: RangeFilter? = null
    @JvmField var mileageRange: RangeFilter? = null
    @JvmField var yearRange: RangeFilter? = null
    @JvmField var powerRange: RangeFilter? = null
    @JvmField var seatsRange: RangeFilter? = null
    @JvmField var doorsRange: RangeFilter? = null
    @JvmField var keyword: String? = null
}

/**
 * A titled group of selected values.
 */
class ItemFilter(@JvmField var title: String?, @JvmField var values: List<String>?)

/**
 * Either bound may be null to leave that end open; the unit defaults to null.
 */
class RangeFilter(@JvmField var min: Int?, @JvmField var max: Int?, @JvmField var unit: String? = null)

class StringFilter(@JvmField var value: String?)
