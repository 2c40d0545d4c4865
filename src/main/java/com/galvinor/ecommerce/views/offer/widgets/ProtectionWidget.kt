/*
 * Shows one protection option as a selectable card: a title, a euro price, a radio button and an
 * optional list of advantages. The binding is inflated once at construction. After that,
 * setProtectionPack fills the texts and either builds the advantages list or hides its section.
 * setChecked only sets the radio button, so the widget keeps no selection state of its own.
 */
package com.galvinor.ecommerce.views.offer.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.common.widget.BindingView
import com.galvinor.ecommerce.databinding.ProtectionWidgetBinding
import unnamed.ProtectionAdapter
import unnamed.ProtectionPack
import unnamed.formatPrice
import unnamed.hide
import unnamed.show

class ProtectionWidget(context: Context, attrs: AttributeSet?) :
    BindingView<ProtectionWidgetBinding>(context, attrs, 0, 0) {

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> ProtectionWidgetBinding =
        ProtectionWidgetBinding::inflate

    init {
        // This must run before any setter, because setProtectionPack and setChecked both read
        // viewBinding.
        inflateBinding()
    }

    fun setProtectionPack(protectionPack: ProtectionPack) {
        viewBinding.protectionTitleTextView.text = context.getString(protectionPack.titleRes)
        viewBinding.protectionPriceTextView.text = context.getString(
            R.string.price_euro,
            formatPrice(protectionPack.protection.price.value)
        )
        if (protectionPack.advantages.isNotEmpty()) {
            setRecyclerView(protectionPack.advantages)
            viewBinding.protectionBottomLayout.show()
        } else {
            // When the list is empty, the recycler view is left untouched, so an adapter from an
            // earlier call stays attached but hidden.
            viewBinding.protectionBottomLayout.hide()
        }
    }

    fun setChecked(checked: Boolean) {
        viewBinding.protectionRadioButton.isChecked = checked
    }

    /**
     * Each call attaches a fresh layout manager and adapter, replacing the previous ones rather
     * than updating them.
     */
    private fun setRecyclerView(advantages: List<ProtectionPack.Feature>) {
        val layoutManager = LinearLayoutManager(context)
        val protectionAdapter = ProtectionAdapter(0, advantages)
        with(viewBinding.advantagesRecyclerView) {
            setLayoutManager(layoutManager)
            setAdapter(protectionAdapter)
        }

    }

}
