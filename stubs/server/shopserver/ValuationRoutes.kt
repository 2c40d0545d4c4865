/*
 * Replacement shop web service: trade-in valuations. Identifies a vehicle by its plate from the seed's catalogue,
 * takes and removes valuations and their vehicle files, and answers once every file created is uploaded: accepted with a
 * price, or refused with reasons (the app's NonComplianceReasonDBModel codes).
 */
package shopserver

import java.util.UUID

class ValuationRoutes(server: ShopServer) {
    class Vehicle(
        var id: String? = null,
        var plate: String? = null,
        var brand: String? = null,
        var model: String? = null,
        var fuel: String? = null,
        var gearbox: String? = null,
        var mileage: Int? = null,
        var price: Double? = null
    )

    class Valuation(
        var id: String? = null,
        var plate: String? = null,
        var mobileAppUuid: String? = null,
        var vehicle: Vehicle? = null,
        var customer: Map<String, String>? = null,
        var status: String? = null,
        var price: Double? = null,
        var refusalReasons: List<Int>? = null
    )

    class VehicleFile(var id: String? = null, var type: Int? = null, var name: String? = null, var fileUrl: String? = null)

    private val catalogue = ShopServer.gson.fromJson(server.data["valuation"].asJsonObject["vehicles"], Array<Vehicle>::class.java)
    private val valuations = mutableMapOf<String, Valuation>()
    private val files = mutableMapOf<String, MutableList<VehicleFile>>()
    private val contents = mutableMapOf<String, String>()

    private fun plate(value: String?) = value.orEmpty().uppercase().filter { it.isLetterOrDigit() }

    private fun known(vehicle: Vehicle?) =
        catalogue.firstOrNull { it.brand.equals(vehicle?.brand, true) && it.model.equals(vehicle?.model, true) }

    /** The answer, once every file created for the vehicle is uploaded. */
    private fun answer(valuation: Valuation) = valuation.apply {
        val uploaded = files[vehicle?.id].orEmpty()
        if (uploaded.any { it.fileUrl == null }) return@apply
        val base = known(vehicle)?.price
        val mileage = vehicle?.mileage ?: 0
        refusalReasons = listOfNotNull(
            PLATE.takeIf { base == null },
            MILEAGE.takeIf { mileage > MAX_MILEAGE },
            PHOTOS.takeIf { OUTSIDE.any { side -> uploaded.none { it.type == side } } }
        )
        status = if (refusalReasons!!.isEmpty()) "ACCEPTED" else "REFUSED"
        price = base?.minus(mileage * PRICE_PER_KM)?.takeIf { status == "ACCEPTED" }
    }

    init {
        server.route("GET", "/valuations/plates/{plate}") { request ->
            catalogue.firstOrNull { plate(it.plate) == plate(request.path["plate"]) }
                ?.let { Response(200, Vehicle(brand = it.brand, model = it.model, fuel = it.fuel, gearbox = it.gearbox)) }
                ?: Response(404)
        }
        server.route("POST", "/valuations") { request ->
            val valuation = request.body(Valuation::class.java)
            if (plate(valuation.plate).isEmpty() || valuation.vehicle == null) return@route Response(400)
            valuation.id = UUID.randomUUID().toString()
            valuation.vehicle!!.id = UUID.randomUUID().toString()
            valuation.status = "WAITING"
            valuations[valuation.id!!] = valuation
            files[valuation.vehicle!!.id!!] = mutableListOf()
            Response(201, valuation)
        }
        server.route("GET", "/valuations/{id}") { request ->
            valuations[request.path["id"]]?.let { Response(200, answer(it)) } ?: Response(404)
        }
        server.route("DELETE", "/valuations/{id}") { request ->
            val valuation = valuations.remove(request.path["id"]) ?: return@route Response(404)
            files.remove(valuation.vehicle?.id)?.forEach { contents.remove(it.id) }
            Response(200)
        }
        server.route("POST", "/valuations/vehicles/{vehicleId}/files") { request ->
            val vehicleFiles = files[request.path["vehicleId"]] ?: return@route Response(404)
            val file = request.body(VehicleFile::class.java).apply { id = UUID.randomUUID().toString(); fileUrl = null }
            vehicleFiles += file
            Response(201, file)
        }
        server.route("PUT", "/valuations/files/{id}") { request ->
            val file = files.values.flatten().firstOrNull { it.id == request.path["id"] } ?: return@route Response(404)
            if (request.body.isEmpty()) return@route Response(400)
            contents[file.id!!] = request.body
            file.fileUrl = "valuations/files/${file.id}"
            Response(200, file)
        }
    }

    companion object {
        const val PLATE = 1
        const val MILEAGE = 2
        const val PHOTOS = 4
        const val MAX_MILEAGE = 200_000
        const val PRICE_PER_KM = 0.05

        /** The remote types of the outside pictures, each needed: front, left, right, back. */
        val OUTSIDE = 3..6
    }
}
