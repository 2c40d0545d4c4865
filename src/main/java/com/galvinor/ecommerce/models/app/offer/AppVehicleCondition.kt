package com.galvinor.ecommerce.models.app.offer

import com.galvinor.ecommerce.models.app.common.JsonParcelable

/** The state of a used vehicle: works done and to come, its certificates, and its damages outside and inside. */
data class AppVehicleCondition(
    val works: List<Work>,
    val documents: List<Document>,
    val exterior: Damages?,
    val interior: Damages?
) : JsonParcelable {
    data class Work(val label: String, val isDone: Boolean)

    data class Document(val url: String, val type: DocumentType)

    enum class DocumentType { QUALITY_CERTIFICATE, WORK_CERTIFICATE }

    data class Damages(val diagramUrl: String, val captions: List<Caption>)

    data class Caption(val icon: String, val label: String, val extraInfo: String) : JsonParcelable {
        companion object {
            @JvmField
            val CREATOR = JsonParcelable.creator<Caption>()
        }
    }

    companion object {
        @JvmField
        val CREATOR = JsonParcelable.creator<AppVehicleCondition>()
    }
}
