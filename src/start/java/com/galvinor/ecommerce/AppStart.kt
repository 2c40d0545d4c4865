package com.galvinor.ecommerce

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.galvinor.ecommerce.di.WS_URL_SETTING
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import shopserver.ShopServer
import java.io.File
import java.time.Duration

/**
 * Starts the app in Robolectric as a phone does: launches the manifest's launcher activity, lets the clock run,
 * follows the activities started, and for each screen saves a picture in target/screens and prints its texts.
 * The app talks to the replacement shop server (stubs/server), started here on a free port of this machine.
 * Run it with `mvn -q test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        val server = ShopServer().start()
        System.setProperty(WS_URL_SETTING, server.url)
        val app = RuntimeEnvironment.getApplication()
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        var intent: Intent? = launcher.setClassName(app, app.packageManager.queryIntentActivities(launcher, 0)[0].activityInfo.name)
        var screen = 1
        while (intent != null && screen <= MAX_SCREENS) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(type, intent).setup().get()
            runClock(1000)
            show(activity, screen++)
            intent = null
            for (i in 0 until 200) {
                intent = shadowOf(activity).nextStartedActivity ?: continue.also { runClock(100) }
                break
            }
        }
        server.stop()
    }

    private fun runClock(millis: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
        Thread.sleep(10)
    }

    private fun show(activity: Activity, screen: Int) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screens/$screen-${activity.javaClass.simpleName}.png")
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen $screen: ${activity.javaClass.simpleName} (${file.path})")
        texts(root).forEach { println("  $it") }
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    companion object {
        const val MAX_SCREENS = 10
    }
}
