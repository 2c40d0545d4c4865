package com.galvinor.ecommerce

import com.galvinor.ecommerce.di.WS_URL_SETTING
import org.junit.After
import org.junit.Before
import org.koin.core.context.GlobalContext
import shopserver.ShopServer

/** A test of the app against the replacement shop server, started on a free port of this machine. */
abstract class ShopTest : AppTest() {
    lateinit var server: ShopServer
    val koin get() = GlobalContext.get()

    @Before
    fun startServer() {
        // Each test gets a fresh server, and its URL is published under WS_URL_SETTING for the app
        // to read.
        server = ShopServer().start()
        System.setProperty(WS_URL_SETTING, server.url)
    }

    @After
    fun stopServer() = server.stop()
}
