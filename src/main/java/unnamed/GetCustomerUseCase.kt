/*
 * Reads the customer stored on the device through its data repository.
 */
package unnamed

import com.galvinor.ecommerce.models.app.customer.AppCustomer
import com.galvinor.ecommerce.usecases.base.BaseSuspendUseCase
import com.galvinor.ecommerce.usecases.base.UseCaseParameters

/** The signed-in customer kept on the device, or null. */
class GetCustomerUseCase(private val customerDataRepository: CustomerDataRepository) :
    BaseSuspendUseCase<AppCustomer?, UseCaseParameters>() {
    /**
     * The parameters are not read, so any instance will do.
     */
    override suspend fun run(params: UseCaseParameters) = customerDataRepository.getCustomer()
}
