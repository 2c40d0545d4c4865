package com.galvinor.ecommerce

import android.os.Looper
import com.squareup.picasso.Picasso
import org.junit.After
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The base of the app's tests: the app as Robolectric starts it, with the clock run by hand. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @After
    fun stopApp() {
        stopKoin()
        // Like Koin's context, Picasso's singleton outlives the Application the host makes for each test
        Picasso::class.java.getDeclaredField("singleton").apply { isAccessible = true }.set(null, null)
    }

    /** Runs the main looper's clock, letting background work finish, until the condition holds. */
    fun runUntil(timeoutMillis: Long = 60_000, condition: () -> Boolean) {
        val looper = shadowOf(Looper.getMainLooper())
        // The deadline is wall-clock time, not the looper's clock.
        val end = System.currentTimeMillis() + timeoutMillis
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // Each round moves the looper's clock 100 ms so delayed posts run; the short real
            // sleep lets background threads progress.
            looper.idleFor(Duration.ofMillis(100))
            Thread.sleep(5)
        }
    }
}
