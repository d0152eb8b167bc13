/*
 * Starts the app the way the home screen does, from the manifest's launcher intent, on a 360×640
 * dp xhdpi screen with native graphics, and checks three things. The Application in use is
 * MicroKernelApp, the launcher activity is still open after about two seconds of answers, and the
 * first start has asked ApiStandIn for the terms pages. The companion starts ApiStandIn once
 * before the class's tests and stops it after them, so every request the app makes during the test
 * gets an answer. The window is then drawn into a PNG file.
 */
package com.calridex.weihelite

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import com.calridex.weihelite.standin.ApiStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNotNull
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File

/** The start: the launcher activity from the manifest, through the app's own Application, with the API stand-in up. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartTest {
    companion object {
        lateinit var api: ApiStandIn
        /**
         * Kept in api so the test can read ApiStandIn's request log after the activity has run.
         */
        @BeforeClass @JvmStatic fun apiStandIn() { api = ApiStandIn.start() }
        @AfterClass @JvmStatic fun stopApiStandIn() = ApiStandIn.stop()
    }

    @Test
    fun launcherStartsAndShows() {
        val app = RuntimeEnvironment.getApplication()
        assertEquals(MicroKernelApp::class.java, app.javaClass)
        // getLaunchIntentForPackage gives null when no activity of the package declares the
        // MAIN/LAUNCHER filter; the assert turns that into a readable failure.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
        assertNotNull("no launcher in the manifest", launch)
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(launch!!.component!!.className) as Class<Activity>
        // setup() takes the activity through create, start, resume and visible; use closes the
        // controller when the block ends.
        Robolectric.buildActivity(cls, Intent(launch)).setup().use { c ->
            // the app's calls to the API stand-in answer on OkHttp's threads and post back to the main looper
            repeat(20) { Thread.sleep(100); ShadowLooper.idleMainLooper() }
            assertFalse(c.get().isFinishing)
            // first start: the terms gate asks the API for the terms pages
            assertTrue(synchronized(api.log) { api.log.any { it.startsWith("GET protocol/find") } })
            val root = c.get().window.decorView
            // createBitmap throws on a zero width or height, so this relies on setup() having laid
            // out the decor view at the configured screen size.
            val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bmp))
            // The path is relative to the working directory and is overwritten on each run;
            // outputStream throws if the target folder does not exist.
            File("target/start.png").outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }
}
