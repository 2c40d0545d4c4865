/*
 * Shows lists as rows of one detail item layout. The generic adapter inflates a binding per row
 * and leaves filling it to a function given for each list. Both lists below fill their rows
 * through setRow, which sets the label, its bold or normal style and an optional value. Works rows
 * show a label only. Document rows show a string chosen by document type and pass their document
 * to the given click handler.
 */
package com.galvinor.ecommerce.views.offer.adapters

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.databinding.DetailItemBinding
import com.galvinor.ecommerce.models.app.offer.AppVehicleCondition
import unnamed.hide
import unnamed.show

/** The offer's lists: one row per item, a label and maybe a value, bound by [bindRow]. */
open class RowsAdapter<T>(items: List<T>, private val bindRow: (DetailItemBinding, T) -> Unit) :
    RecyclerView.Adapter<RowsAdapter.RowViewHolder>() {

    var items = items
        set(value) {
            field = value
            // Assigning a new list redraws every row, since no finer change notice is sent.
            notifyDataSetChanged()
        }

    class RowViewHolder(val binding: DetailItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        RowViewHolder(DetailItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: RowViewHolder, position: Int) = bindRow(holder.binding, items[position])
}

/** Shows [label] and [value]; a header row has its label in bold and no value. */
fun DetailItemBinding.setRow(label: CharSequence, value: CharSequence?, header: Boolean = false) {
    labelTextView.text = label
    labelTextView.setTypeface(null, if (header) Typeface.BOLD else Typeface.NORMAL)
    valueTextView.text = value
    // A null value hides the value view and a non-null one shows it again. Rows are reused between
    // items, so a label-only item never keeps an earlier value on screen.
    if (value == null) valueTextView.hide() else valueTextView.show()
}

class WorksAdapter(works: List<AppVehicleCondition.Work>) :
    RowsAdapter<AppVehicleCondition.Work>(works, { row, work -> row.setRow(work.label, null) })

class DocumentsAdapter(documents: List<AppVehicleCondition.Document>, onClick: (AppVehicleCondition.Document) -> Unit) :
    RowsAdapter<AppVehicleCondition.Document>(documents, { row, document ->
        row.setRow(row.root.context.getString(
            when (document.type) {
                AppVehicleCondition.DocumentType.QUALITY_CERTIFICATE -> R.string.pdf_fragment_quality_certificate_type
                AppVehicleCondition.DocumentType.WORK_CERTIFICATE -> R.string.pdf_fragment_work_certificate_type
            }
        ), null)
        // The listener is set on each bind, replacing the one left by whichever document this row
        // showed before.
        row.root.setOnClickListener { onClick(document) }
    })
