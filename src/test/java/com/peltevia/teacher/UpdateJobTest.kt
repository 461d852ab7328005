/*
 * Checks the app update flow. MainActivity's automatic check shows a dialog, and tapping its
 * button starts DownloadService with the APK URL. Running that service saves teacher.apk and asks
 * to install it. A manual check, with storage permission granted, offers the same download. Once
 * the server's version is set to 1, a check toasts "没有新版本".
 */
package com.peltevia.teacher

import android.Manifest
import android.content.Intent
import android.view.View
import com.peltevia.teacher.mvp.view.MainActivity
import com.peltevia.teacher.service.DownloadService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.zip.ZipInputStream

class UpdateJobTest : ServerTest() {
    private val apkUrl = "http://localhost:8080/api/download/teacher"

    /** Waits for the update dialog, taps 更新 and returns the service intent it started. */
    private fun tapUpdate(): Intent {
        // The dialog appears only after the version reply arrives, so the wait comes before the
        // tap.
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_negative_btn).performClick()
        // Robolectric records started services without running them, so the intent is returned for
        // the test to run.
        return shadowOf(app).nextStartedService
    }

    @Test
    fun newerVersionOffersUpdateDownloadsAndInstallsElseSaysNoNewVersion() {
        login()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val service = tapUpdate()
        assertEquals(DownloadService::class.java.name, service.component!!.className)
        assertEquals(apkUrl, service.getStringExtra("ApkUrl"))

        // Runs the recorded intent through create and onStartCommand by hand.
        Robolectric.buildService(DownloadService::class.java, service).create().startCommand(0, 1)
        // peek leaves the intent in place for the next line to take.
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        val install = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        val apk = File(app.getExternalFilesDir(null), "teacher.apk")
        assertTrue(install.data.toString().endsWith(apk.name))
        // The first zip entry of the downloaded file must contain versionCode=2.
        ZipInputStream(apk.inputStream()).use { zip ->
            zip.nextEntry
            assertTrue(zip.readBytes().toString(Charsets.UTF_8).contains("versionCode=2"))
        }

        // With this permission granted, the manual check leads straight to the update dialog.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val checkUpdate = main.findViewById<View>(R.id.check_update_layout)
        checkUpdate.performClick()
        assertEquals(apkUrl, tapUpdate().getStringExtra("ApkUrl"))

        // With the server version lowered to 1, the next check finds no newer version.
        synchronized(server.state()) { server.state().addProperty("version", 1) }
        checkUpdate.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "没有新版本" }
    }
}
