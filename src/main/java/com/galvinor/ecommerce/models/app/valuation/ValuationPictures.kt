package com.galvinor.ecommerce.models.app.valuation

object ValuationPictures {
    /** Every file of the valuation: the vehicle's pictures, its damages and its documents. */
    fun getAll(valuation: AppValuation) = valuation.pictures + valuation.damages + valuation.documents
}
