/*
 * Tests a migration use case that picks one valuation from the buybacks stored in Firestore, then
 * reads back the plate of the valuation the repository holds afterwards. Before each test, signIn
 * clears Firestore and stores the user id. seed writes one buyback document per valuation, with
 * the valuation in that buyback's subcollection. migratedPlate runs the use case to completion and
 * then reads the result. The expected plates pin the selection rules: an accepted valuation wins
 * over the rest, a buyback without an app uuid does not block the others, and an empty store still
 * sets the migration flag.
 */
package com.galvinor.ecommerce

import com.galvinor.ecommerce.core.dbmodels.ActivityStatus
import com.galvinor.ecommerce.core.dbmodels.BuybackDBModel
import com.galvinor.ecommerce.core.dbmodels.ValuationAramisAcceptance
import com.galvinor.ecommerce.core.dbmodels.ValuationDBModel
import com.galvinor.ecommerce.repositories.valuation.ValuationDataRepository
import com.galvinor.ecommerce.usecases.base.NoParams
import com.galvinor.ecommerce.usecases.valuation.MigrateValuationUseCase
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.koin.core.context.GlobalContext
import unnamed.CustomerPreferences
import unnamed.ValuationPreferences
import java.util.Date

class MigrationTest : AppTest() {
    private val firestore = FirebaseFirestore.getInstance()
    private val koin get() = GlobalContext.get()

    @Before
    fun signIn() {
        // Removes documents seeded by an earlier test, so each test sees only its own buybacks.
        firestore.clear()
        val preferences = koin.get<CustomerPreferences>()
        // commit() writes synchronously, so the user id is stored before the test body runs; every
        // seeded document carries this same id.
        preferences.sharedPreferences.edit().putString(preferences.userIdKey, "user").commit()
    }

    /** One buyback per valuation, the first one the newest. */
    private fun seed(vararg valuations: ValuationDBModel) = valuations.forEachIndexed { index, valuation ->
        val uuid = "buyback$index"
        // createdAt is 100 - index, so buyback0 is the newest (100), buyback1 is 99 and buyback2
        // is 98. The plate PLATE-index tells which buyback the migration chose.
        firestore.collection("buybacks").document(uuid).set(
            BuybackDBModel(createdAt = Date(100L - index), userId = "user", mobileAppUuid = uuid, registrationPlate = "PLATE-$index")
        )
        // The user id and ACTIVE status overwrite whatever the caller passed, so the tests only
        // vary the date and the acceptance.
        firestore.collection("buybacks/$uuid/valuations").document("valuation").set(
            valuation.copy(userId = "user", status = ActivityStatus.ACTIVE)
        )
    }

    private fun migratedPlate(): String? {
        // runBlocking waits for the migration to finish before the repository is read. A null
        // plate means no valuation is held.
        runBlocking { koin.get<MigrateValuationUseCase>().execute(NoParams) }
        return koin.get<ValuationDataRepository>().getValuation()?.plate
    }

    @Test
    fun theEarliestAcceptedValuationIsKept() {
        seed(
            ValuationDBModel(createdAt = Date(30)),
            ValuationDBModel(createdAt = Date(20), acceptedAAStatus = ValuationAramisAcceptance.VALUATION_STATUS_ACCEPTED),
            ValuationDBModel(createdAt = Date(10), acceptedAAStatus = ValuationAramisAcceptance.VALUATION_STATUS_ACCEPTED)
        )
        // Two valuations are accepted, dated 20 (buyback1) and 10 (buyback2). The one dated 10 is
        // expected, giving PLATE-2, although its buyback is the oldest.
        assertEquals("PLATE-2", migratedPlate())
    }

    @Test
    fun withoutAcceptedValuationTheNewestIsKept() {
        seed(ValuationDBModel(createdAt = Date(30)), ValuationDBModel(createdAt = Date(40)))
        // PLATE-0 is expected although buyback1's valuation has the later date (40 against 30).
        // The newest here follows the buyback dates, 100 against 99.
        assertEquals("PLATE-0", migratedPlate())
    }

    @Test
    fun aBuybackWithoutAppIdLeavesTheOthersToMigrate() {
        // This buyback has no mobileAppUuid and no valuation subcollection. The migration is still
        // expected to reach the seeded buyback and return PLATE-0.
        firestore.collection("buybacks").document("old").set(BuybackDBModel(createdAt = Date(0), userId = "user", registrationPlate = "OLD"))
        seed(ValuationDBModel(createdAt = Date(30)))
        assertEquals("PLATE-0", migratedPlate())
    }

    @Test
    fun nothingToMigrateStillSetsTheFlag() {
        // Nothing is seeded, so no valuation is held afterwards, yet the migration flag must read
        // as set.
        assertNull(migratedPlate())
        val preferences = koin.get<ValuationPreferences>()
        assertTrue(preferences.isMigrated(preferences.migrationFlagKey))
    }
}
