/*
 * Each loop round waits up to 5 s for the app to ask for its next screen, which also gives the
 * current screen time to load. It then draws that screen to a PNG and starts the screen that was
 * asked for. The loop stops when a screen asks for none within that time. Every screen must be a
 * BaseActivity so it has a screenName.
 */
package fr.valviren

import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command: runs the app in Robolectric, its host, from the manifest's launcher
 * activity with the real Application against the backend stand-in, following each activity the app
 * starts. Saves a PNG of each screen reached under target/screens/ and prints the screens' names.
 * Not a test: surefire runs it only when asked by name (-Dtest=Launcher).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class Launcher {
    @Test
    fun launch() {
        val host = AppHost()
        val dir = File("target/screens").apply { mkdirs() }
        try {
            host.startBackend()
            host.broadcastConnectivity(true)
            var activity: android.app.Activity? = host.launch()
            var index = 1
            while (activity != null) {
                val current = activity
                var next: android.content.Intent? = null
                host.runUntil(5_000) { next = host.nextStartedIntent(); next != null }
                val name = (current as BaseActivity).screenName
                val view = current.window.decorView
                // At 360 by 640 dp and xhdpi's 2 px per dp, the window is 720 by 1280 px.
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                view.draw(Canvas(bitmap))
                // %02d pads the index, so the first screen is 01 and the tenth is 10.
                val file = File(dir, "%02d-%s.png".format(index++, name))
                file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                println("screen: $name -> $file")
                activity = next?.let { host.start(it) }
            }
        } finally {
            // Runs even when a step throws, so the activities, the backend and Koin are always
            // stopped.
            host.close()
        }
    }
}
