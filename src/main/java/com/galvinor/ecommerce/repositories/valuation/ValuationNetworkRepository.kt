/*
 * Talks to ValuationService, with each method making one call through webServiceCall. A vehicle is
 * identified by its plate and a valuation is created from the local AppValuation. A picture takes
 * two calls: createVehicleFile registers a file for a vehicle, and sendVehicleFile uploads the
 * image to a file id.
 */
package com.galvinor.ecommerce.repositories.valuation

import com.galvinor.ecommerce.core.dbmodels.PictureTypeDBModel
import com.galvinor.ecommerce.core.ws.services.ValuationService
import com.galvinor.ecommerce.core.ws.webServiceCall
import com.galvinor.ecommerce.models.app.valuation.AppValuation
import com.galvinor.ecommerce.models.ws.valuation.WSValuation
import com.galvinor.ecommerce.models.ws.valuation.WSVehicleFile
import okhttp3.MediaType
import okhttp3.RequestBody
import java.io.File

class ValuationNetworkRepository(private val service: ValuationService) {

    /** The vehicle the shop knows under this plate; a NetworkException 404 for an unknown one. */
    suspend fun identifyVehicle(plate: String) = webServiceCall { service.identifyVehicle(plate) }

    /**
     * Only the plate, app uuid, vehicle and customer are sent; id, status, price and refusal
     * reasons stay null in the request.
     */
    suspend fun createValuation(valuation: AppValuation) = webServiceCall {
        service.createValuation(
            WSValuation(plate = valuation.plate, mobileAppUuid = valuation.mobileAppUuid, vehicle = valuation.vehicle, customer = valuation.customer)
        )
    }

    suspend fun getValuation(id: String) = webServiceCall { service.getValuation(id) }

    suspend fun deleteValuation(token: String, id: String) = webServiceCall { service.deleteValuation(token, id) }

    suspend fun createVehicleFile(picture: AppValuation.Picture, vehicleId: String) = webServiceCall {
        // Maps the picture's local type id to the service's type id; a missing or unmapped type
        // sends a null type.
        val type = picture.type?.let { PictureTypeDBModel.getPictureTypeFromLocalFileTypeId(it)?.remoteFileTypeId }
        service.createVehicleFile(vehicleId, WSVehicleFile(type = type, name = picture.fileName))
    }

    suspend fun sendVehicleFile(id: String, filePath: String) = webServiceCall {
        // The whole file is sent as the request body, labelled image/jpeg whatever its extension.
        service.sendVehicleFile(id, RequestBody.create(MediaType.parse("image/jpeg"), File(filePath)))
    }
}
