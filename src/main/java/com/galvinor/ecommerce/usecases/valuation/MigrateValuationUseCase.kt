/*
 * Moves a user's active valuation from Firestore into the local valuation repository once, guarded
 * by a preference flag. run checks the flag and then calls getFirestoreValuation, which resolves a
 * user id, lists that user's buybacks newest first, fetches at most one active valuation per
 * buyback and picks one. The picked valuation is mapped, stored and reported to analytics. The
 * flag is then set even when nothing was found or mapping or storing failed, so later runs return
 * at once; an exception thrown while fetching leaves it unset.
 */
package com.galvinor.ecommerce.usecases.valuation

import com.galvinor.ecommerce.core.analytics.events.ValuationEvent
import com.galvinor.ecommerce.core.dbmodels.BuybackDBModel
import com.galvinor.ecommerce.core.dbmodels.ValuationDBModel
import com.galvinor.ecommerce.usecases.base.BaseSuspendUseCase
import com.galvinor.ecommerce.usecases.base.UseCaseParameters as UseCaseParams
import unnamed.CustomerPreferences
import unnamed.ValuationPreferences
import com.galvinor.ecommerce.repositories.valuation.ValuationDataRepository
import unnamed.AnalyticsTracker
import unnamed.ValuationMapper
import unnamed.FirestoreProvider.getFirestore
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.Query
import kotlinx.coroutines.tasks.await

class MigrateValuationUseCase(
        private val valuationPreferences: ValuationPreferences,
        private val customerPreferences: CustomerPreferences,
        private val valuationDataRepository: ValuationDataRepository,
        private val analytics: AnalyticsTracker,
) : BaseSuspendUseCase<Unit, UseCaseParams>() {

    override suspend fun run(params: UseCaseParams) {
        if (valuationPreferences.isMigrated(valuationPreferences.migrationFlagKey))
            return

        val dbValuation = getFirestoreValuation()
        // No user id or no active valuation still counts as migrated, so the lookup is never
        // repeated.
        if (dbValuation == null) {
            valuationPreferences.setMigrated(valuationPreferences.migrationFlagKey, true)
            return
        }

        try {
            val valuation = ValuationMapper.toAppValuation(dbValuation)

            valuationDataRepository.updateValuation(valuation)

            analytics.trackEvent(event = ValuationEvent.MIGRATED)
        } catch (e: Exception) {
            // A mapping or storage failure is only reported; the flag below is still set, so this
            // valuation is not retried.
            analytics.trackEvent(event = ValuationEvent.NOT_MIGRATED)
        }

        valuationPreferences.setMigrated(valuationPreferences.migrationFlagKey, true)
    }

    suspend fun getFirestoreActiveValuations(
            userId: String,
            buybackUuid: String
    ): List<ValuationDBModel> {

        val firestore = getFirestore()

        val query = firestore
                .collection("buybacks/$buybackUuid/valuations")
                .whereEqualTo("userId", userId)
                .whereEqualTo("status", "ACTIVE")
                .orderBy("createdAt", Query.Direction.DESCENDING)
                .limit(1)

        // The failure listener only prints the error; await rethrows it into the coroutine.
        // limit(1) means each buyback contributes at most its newest active valuation.
        return query.get().addOnFailureListener { it.printStackTrace() }.await().toObjects(ValuationDBModel::class.java)
    }

    suspend fun getFirestoreBuybacks(userId: String): List<BuybackDBModel> {
        val firestore = getFirestore()

        val query = firestore
                .collection("buybacks")
                .whereEqualTo("userId", userId)
                .orderBy("createdAt", Query.Direction.DESCENDING)

        return query.get().addOnFailureListener { it.printStackTrace() }.await().toObjects(BuybackDBModel::class.java)
    }

    suspend fun getFirestoreValuation(): ValuationDBModel? {
        // A stored user id takes precedence; the signed-in Firebase user's uid is the fallback,
        // and with neither there is nothing to look up.
        val userId =
                customerPreferences.getString(customerPreferences.userIdKey, null)
                        ?: FirebaseAuth.getInstance().currentUser?.uid

        if (userId == null) return null

        val valuations = mutableListOf<ValuationDBModel>()
        val buybacks = getFirestoreBuybacks(userId)
        try {
            buybacks.forEach { buyback ->
                val buybackUuid = buyback.mobileAppUuid ?: return@forEach
                val dbValuations = getFirestoreActiveValuations(userId, buybackUuid)

                // Buyback fields are copied onto each valuation so the chosen one carries them
                // into the mapper.
                dbValuations.forEach { valuation ->
                    valuation.mobileAppUuid = buyback.mobileAppUuid
                    valuation.plate = buyback.registrationPlate
                    valuation.pictureDeviceId = buyback.picturesDeviceId
                    valuation.appointmentId = buyback.appointmentId
                }

                valuations.addAll(dbValuations)
            }
        } catch (e: Exception) {
            throw e
        }

        // With buybacks A, B and C (newest first) and acceptedAAStatus set on B and C, the
        // earlier-created of B and C wins. If only B has it, B wins. If none has it, A's valuation
        // wins because the list follows buyback order.
        return when {
            valuations.size > 1 -> {
                // If several active valuations, we take first the one with acceptedAAStatus
                val acceptedAAValuations = valuations.filter { it.acceptedAAStatus != null }
                when {
                    acceptedAAValuations.size > 1 ->
                        // If several with acceptedAAStatus, we take the earliest created
                        acceptedAAValuations.sortedWith(CreatedAtComparator())[0]
                    acceptedAAValuations.isNotEmpty() -> acceptedAAValuations[0]
                    else -> valuations[0] // If none with acceptedAAStatus, we take the first one, the requests being ordered descending
                }
            }
            valuations.isNotEmpty() -> valuations[0]
            else -> null
        }
    }

    /**
     * Sorts ascending by createdAt via compareValues, which places a null createdAt before any set
     * value.
     */
    class CreatedAtComparator : Comparator<ValuationDBModel> {
        override fun compare(first: ValuationDBModel, second: ValuationDBModel) =
                compareValues(first.createdAt, second.createdAt)
    }
}
