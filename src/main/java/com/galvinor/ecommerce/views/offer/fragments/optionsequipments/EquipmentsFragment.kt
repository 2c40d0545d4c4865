/*
 * Shows a vehicle's equipment, split across six fixed category widgets plus an optional comment,
 * using a parcelable passed in the fragment arguments. setupViews reads that argument and fills or
 * hides the comment. For each category name it looks up the matching category and binds it to its
 * widget, which is shown when a match exists and hidden otherwise. When the argument is absent, an
 * error is shown and the fragment navigates back. onDestroyView clears every widget's details
 * click listener before the base teardown.
 */
package com.galvinor.ecommerce.views.offer.fragments.optionsequipments

import android.view.LayoutInflater
import android.view.ViewGroup
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.models.app.offer.AppVehicleEquipments
import com.galvinor.ecommerce.views.offer.widgets.CategoryEquipmentsWidget
import com.galvinor.ecommerce.core.analytics.AnalyticsScreen
import com.galvinor.ecommerce.databinding.EquipmentsFragmentBinding
import com.galvinor.ecommerce.views.common.fragments.BaseFragment
import com.galvinor.ecommerce.views.common.fragments.ViewBindingInflater
import unnamed.hide
import unnamed.show

class EquipmentsFragment : BaseFragment<EquipmentsFragmentBinding>() {

    override fun getAnalyticsScreen(): AnalyticsScreen? {
        return null
    }

    /**
     * The six listeners are set to null while the binding is still in use, and the super call
     * comes last.
     */
    override fun onDestroyView() {
        viewBinding.comfortCategoryEquipmentsWidget.onShowEquipmentDetailsClickListener = null
        viewBinding.multimediaCategoryEquipmentsWidget.onShowEquipmentDetailsClickListener = null
        viewBinding.interiorCategoryEquipmentsWidget.onShowEquipmentDetailsClickListener = null
        viewBinding.exteriorCategoryEquipmentsWidget.onShowEquipmentDetailsClickListener = null
        viewBinding.securityCategoryEquipmentsWidget.onShowEquipmentDetailsClickListener = null
        viewBinding.othersCategoryEquipmentsWidget.onShowEquipmentDetailsClickListener = null
        super.onDestroyView()
    }
    
    override fun setupViews() {
        // The key must match the one the caller stored. A missing argument skips the whole block
        // and falls through to the error-and-back branch below.
        arguments?.getParcelable<AppVehicleEquipments>("equipment_categories_parameter")?.let {
            with(viewBinding.commentTextView) {
                // A non-null comment is written and shown; a null comment hides the view.
                if (it.comment != null) {
                    text = it.comment
                    show()
                }
                else hide()
            }
            
            // find returns the first category with this name, or null if none matches. The plain
            // let hands that null on, so bind hides the widget. If two categories share a name,
            // only the first is shown.
            it.categories.find {
                it.name == AppVehicleEquipments.Category.Name.COMFORT
            }.let { equipmentsCategory ->
                viewBinding.comfortCategoryEquipmentsWidget.bind(equipmentsCategory, viewBinding.comfortCategoryEquipmentsWidget)
            }
            
            it.categories.find {
                it.name == AppVehicleEquipments.Category.Name.MULTIMEDIA
            }.let { equipmentsCategory ->
                viewBinding.multimediaCategoryEquipmentsWidget.bind(equipmentsCategory, viewBinding.multimediaCategoryEquipmentsWidget)
            }
            
            it.categories.find {
                it.name == AppVehicleEquipments.Category.Name.INTERIOR
            }.let { equipmentsCategory ->
                viewBinding.interiorCategoryEquipmentsWidget.bind(equipmentsCategory, viewBinding.interiorCategoryEquipmentsWidget)
            }
            
            it.categories.find {
                it.name == AppVehicleEquipments.Category.Name.EXTERIOR
            }.let { equipmentsCategory ->
                viewBinding.exteriorCategoryEquipmentsWidget.bind(equipmentsCategory, viewBinding.exteriorCategoryEquipmentsWidget)
            }
            
            it.categories.find {
                it.name == AppVehicleEquipments.Category.Name.SECURITY
            }.let { equipmentsCategory ->
                viewBinding.securityCategoryEquipmentsWidget.bind(equipmentsCategory, viewBinding.securityCategoryEquipmentsWidget)
            }
            
            it.categories.find {
                it.name == AppVehicleEquipments.Category.Name.OTHERS
            }.let { equipmentsCategory ->
                viewBinding.othersCategoryEquipmentsWidget.bind(equipmentsCategory, viewBinding.othersCategoryEquipmentsWidget)
            }
        }?: run {
            // When errorDisplay is null, no message appears, but navigateBack still runs.
            errorDisplay?.showError(R.string.error_ws)
            navigateBack()
        }
    }
    
    /**
     * Items go to the receiver, while show and hide act on the argument. Every call here passes
     * the same widget for both, so a null category just hides that widget and leaves its items
     * untouched.
     */
    fun CategoryEquipmentsWidget.bind(equipmentCategory: AppVehicleEquipments.Category?, categoryEquipmentsWidget: CategoryEquipmentsWidget) {
        equipmentCategory?.let {
            setItems(it)
            categoryEquipmentsWidget.show()
        }
        ?: categoryEquipmentsWidget.hide()
    }

    /**
     * Returns the generated inflate function reference as the binding factory.
     */
    override fun getBindingInflater(): ViewBindingInflater<EquipmentsFragmentBinding> {
        return EquipmentsFragmentBinding::inflate
    }
}
