/*
 * Shows one equipment category as a title, an icon picked from its name and a vertical list of at
 * most five equipments, with a show-more label when there are more. setItems must run before that
 * label can be clicked, because the default click listener reads the lateinit category that
 * setItems stores. A click on the label goes to onShowEquipmentDetailsClickListener, which by
 * default swaps the adapter to the full list.
 */
package com.galvinor.ecommerce.views.offer.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.models.app.offer.AppVehicleEquipments.Category
import com.galvinor.ecommerce.models.app.offer.AppVehicleEquipments.Category.Name
import com.galvinor.ecommerce.common.widget.BindingView
import com.galvinor.ecommerce.databinding.CategoryEquipmentsWidgetBinding
import unnamed.EquipmentsAdapter
import unnamed.hide
import unnamed.show

class CategoryEquipmentsWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = DEFAULT_VALUE,
    defStyleRes: Int = DEFAULT_VALUE
) :
    BindingView<CategoryEquipmentsWidgetBinding>(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this is already
     * created when the init block hands it to the recycler.
     */
    private val adapter = EquipmentsAdapter()

    private lateinit var category: Category

    /** Shows every equipment of the category; cleared when the screen goes. */
    var onShowEquipmentDetailsClickListener: OnClickListener? = OnClickListener {
        adapter.items = category.equipments
        it.hide()
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> CategoryEquipmentsWidgetBinding =
        CategoryEquipmentsWidgetBinding::inflate

    init {
        inflateBinding()
        with(viewBinding) {
            with(context) {
                val linearLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
                optionsRecyclerView.layoutManager = linearLayoutManager
                optionsRecyclerView.adapter = adapter
            }
        }

    }

    fun setItems(category: Category) {
        this.category = category
        viewBinding.categoryTextView.text = category.name.category
        // The when has no else branch, so a new Name constant will not compile until it gets an
        // icon here.
        viewBinding.categoryImageView.setImageDrawable(
            when (category.name) {
                Name.COMFORT -> ContextCompat.getDrawable(context, R.drawable.equipments_comfort_icon)
                Name.MULTIMEDIA -> ContextCompat.getDrawable(context, R.drawable.equipments_multimedia_icon)
                Name.INTERIOR -> ContextCompat.getDrawable(context, R.drawable.equipments_interior_icon)
                Name.EXTERIOR -> ContextCompat.getDrawable(context, R.drawable.equipments_exterior_icon)
                Name.SECURITY -> ContextCompat.getDrawable(context, R.drawable.equipments_security_icon)
                Name.OTHERS -> ContextCompat.getDrawable(context, R.drawable.equipments_others_icon)
            }
        )

        // Example: with 8 equipments the label shows a count of 3 and the list shows the first 5.
        // With exactly 5 the label is hidden.
        if (category.equipments.size > 5) {
            viewBinding.showMoreTextView.show()
            val showMoreCount: Int = category.equipments.size - 5
            viewBinding.showMoreTextView.text  =
                context.getString(R.string.equipments_fragment_show_more_text, showMoreCount)

            viewBinding.showMoreTextView.setOnClickListener {
                // The property is read at click time, so a listener assigned later, or null, takes
                // effect without calling setItems again.
                onShowEquipmentDetailsClickListener?.onClick(it)
            }
        } else {
            viewBinding.showMoreTextView.hide()
        }

        // take(5) returns the whole list when it has five or fewer items. Rebinding also resets an
        // expanded list back to five rows.
        adapter.items = category.equipments.take(5)
    }

    companion object {
        const val DEFAULT_VALUE: Int = 0
    }
}
