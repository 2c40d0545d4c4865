package com.galvinor.ecommerce

import com.galvinor.ecommerce.core.ws.exceptions.NetworkException
import com.galvinor.ecommerce.core.ws.exceptions.NoNetworkException
import com.galvinor.ecommerce.core.ws.exceptions.RegisterException
import com.galvinor.ecommerce.models.ws.customer.WSCustomer
import com.galvinor.ecommerce.models.ws.customer.toAppCustomer
import com.galvinor.ecommerce.repositories.customer.CustomerNetworkRepository
import com.galvinor.ecommerce.usecases.base.NoParams
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import unnamed.CustomerDataRepository
import unnamed.CustomerPreferences
import unnamed.GetCustomerUseCase
import unnamed.getSessionToken

class CustomerTest : ShopTest() {
    private val customers get() = koin.get<CustomerNetworkRepository>()
    private val jane = WSCustomer(email = "jane@example.com", civility = "Mme", firstName = "Jane", password = "Secret123!")

    private fun <T> failure(call: suspend () -> T) = runBlocking { runCatching { call() }.exceptionOrNull() }

    @Test
    fun aSignedInCustomerIsReadBackBySessionAndScreens() = runBlocking {
        customers.register(jane)
        val session = customers.login("jane@example.com", "Secret123!")
        koin.get<CustomerPreferences>().saveSessionToken(session.token)
        koin.get<CustomerDataRepository>().saveCustomer(session.customer!!.toAppCustomer())

        val app = RuntimeEnvironment.getApplication()
        assertEquals("Jane", customers.getCustomer(app.getSessionToken()!!).firstName)
        assertEquals("jane@example.com", koin.get<GetCustomerUseCase>().execute(NoParams).getOrThrow()?.email)
    }

    @Test
    fun accountErrorsReachTheScreensAsTheirExceptions() {
        runBlocking { customers.register(jane) }
        assertFalse(runBlocking { customers.checkEmail("jane@example.com") }.valid)
        assert(failure { customers.register(jane) } is RegisterException)
        assertEquals(401, (failure { customers.login("jane@example.com", "wrong") } as NetworkException).code)
        assertEquals(401, (failure { customers.getCustomer("no-session") } as NetworkException).code)
        server.stop()
        assert(failure { customers.login("jane@example.com", "Secret123!") } is NoNetworkException)
    }
}
