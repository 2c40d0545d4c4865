/*
 * Copies a customer record from Firestore into the customer repository once, guarded by a boolean
 * preference under migrationKey. run checks the flag, fetches the document by the stored customer
 * id, then maps, saves and reports the outcome to analytics.
 */
package com.galvinor.ecommerce.usecases.account

import com.galvinor.ecommerce.core.analytics.events.CommonEvent
import com.galvinor.ecommerce.core.dbmodels.CustomerDBModel
import com.galvinor.ecommerce.usecases.base.BaseSuspendUseCase
import unnamed.AnalyticsTracker
import unnamed.CustomerDataRepository
import unnamed.CustomerMapper
import unnamed.CustomerPreferences
import unnamed.FirestoreProvider
import com.galvinor.ecommerce.usecases.base.UseCaseParameters as UseCaseParams
import kotlinx.coroutines.tasks.await

class MigrateCustomerUseCase(
    val customerPreferences: CustomerPreferences,
    val customerDataRepository: CustomerDataRepository,
    val analytics: AnalyticsTracker
) :
    BaseSuspendUseCase<Unit, UseCaseParams>() {
    override suspend fun run(params: UseCaseParams) {
        if (customerPreferences.isMigrated(customerPreferences.migrationKey)) {
            return
        }
        val customerDbModel = getFirestoreCustomer()
        if (customerDbModel == null) {
            // With no stored id or no such document, there is nothing to copy, so the flag is set
            // and later runs exit at once.
            customerPreferences.setBoolean(customerPreferences.migrationKey, true)
            return
        }
        try {
            val appCustomer = CustomerMapper.toAppCustomer(customerDbModel)
            customerDataRepository.saveCustomer(appCustomer)
            analytics.trackEvent(event = CommonEvent.MIGRATED)
        } catch (e: Exception) {
            // A failure to map or save is only reported, and the flag below is still set, so this
            // customer is not retried.
            analytics.trackEvent(event = CommonEvent.NOT_MIGRATED)
        }
        customerPreferences.setBoolean(customerPreferences.migrationKey, true)
    }

    suspend fun getFirestoreCustomer(): CustomerDBModel? {
        val firestore = FirestoreProvider.getFirestore()
        val customerId =
            customerPreferences.getString(customerPreferences.customerIdKey, null) ?: return null
        val docRef = firestore.document("customers/$customerId")
        // If the read fails, await throws out of run before the flag is set; toObject gives null
        // for a missing document.
        return docRef.get().addOnFailureListener { println(it.toString()) }
            .await().toObject(CustomerDBModel::class.java)
    }
}
