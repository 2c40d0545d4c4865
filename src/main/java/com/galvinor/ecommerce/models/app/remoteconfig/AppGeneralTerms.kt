/*
 * Links to general terms documents, each a PDF or an HTML page. The defaults give relative PDF
 * paths and absolute page URLs, and any field can be replaced when the object is built.
 */
package com.galvinor.ecommerce.models.app.remoteconfig

/** The general terms of each service: a PDF the shop serves, or a page. */
data class AppGeneralTerms(
    val zeroKm: Link = Link(Link.Type.PDF, "terms/zero-km.pdf"),
    val vo: Link = Link(Link.Type.PDF, "terms/used-vehicles.pdf"),
    val mandate: Link = Link(Link.Type.PDF, "terms/mandate.pdf"),
    val extendedWarranty: Link = Link(Link.Type.PDF, "terms/extended-warranty.pdf"),
    val valuation: Link = Link(Link.Type.PDF, "terms/valuation.pdf"),
    val cetelem: Link = Link(Link.Type.HTML, "https://www.shop.example/cgv/cetelem"),
    val psa: Link = Link(Link.Type.HTML, "https://www.shop.example/cgv/psa"),
    val lizauto: Link = Link(Link.Type.HTML, "https://www.shop.example/cgv/lizauto"),
    val opteven: Link = Link(Link.Type.HTML, "https://www.shop.example/cgv/opteven")
) {
    /**
     * Type tells the caller whether url points to a PDF file or to an HTML page.
     */
    data class Link(val type: Type, val url: String) {
        enum class Type { PDF, HTML }
    }
}
