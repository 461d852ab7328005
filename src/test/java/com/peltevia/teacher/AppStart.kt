/*
 * Walks the app's screens under Robolectric without a device. Each step builds the activity from
 * the current intent and advances the paused main looper 1 s so posted and delayed work runs, then
 * draws the decor view into a PNG. It advances another 1.5 s so timers such as a splash delay can
 * start the next screen, and takes that intent for the next step. The walk ends when a screen
 * starts nothing, or after five screens.
 */
package com.peltevia.teacher

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The app's start on this machine (README): launches the launcher activity as a phone does, lets the splash run,
 * follows the screens it opens and writes a PNG of each to target/screens/. Not a test: the default run leaves it out.
 * Run it with the school-server stand-in up (`mvn -q test-compile exec:java`).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        val app = AppContext.instance
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // The first launcher match is used; a manifest with none throws IndexOutOfBoundsException
        // here.
        val info = app.packageManager.queryIntentActivities(launch, 0)[0].activityInfo
        // Setting the class name fixes the component, so component!! below is non-null on the
        // first step.
        var intent: Intent? = launch.setClassName(app, info.name)
        var step = 1
        // The cap of 5 stops screens that start each other from looping forever.
        while (intent != null && step <= 5) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            // setup() runs create, start, postCreate, resume and visible, so the window is laid
            // out before the screenshot.
            val activity = Robolectric.buildActivity(type, intent).setup().get()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
            screenshot(activity, "${step++}-${type.simpleName}")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
            // This takes the next intent this activity started, or null when it started none,
            // which ends the loop.
            intent = shadowOf(activity).nextStartedActivity
        }
    }

    private fun screenshot(activity: Activity, name: String) {
        val root = activity.window.decorView
        // The decor view's laid-out size; a width or height of 0 would make createBitmap throw.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory of the run.
        val file = File("target/screens/$name.png")
        file.parentFile.mkdirs()
        // PNG is lossless, so the quality value of 100 has no effect.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("[start] ${activity.javaClass.simpleName} -> $file")
    }
}
