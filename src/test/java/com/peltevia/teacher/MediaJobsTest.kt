/*
 * Drives three media screens against the local server. The photo viewer shows its image, opens the
 * share popup and closes on a tap. The video player plays the URL from its bean, toggles the
 * collection on the server and shares. The record-result screen previews a clip, follows pause and
 * resume, and broadcasts the clip's paths on confirm. Tests that call the server log in first, and
 * every network result is awaited with waitFor, which pumps the main looper while replies arrive
 * on other threads.
 */
package com.peltevia.teacher

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.support.v4.content.LocalBroadcastManager
import android.view.View
import android.view.WindowManagerGlobal
import android.widget.ImageView
import android.widget.TextView
import cn.jzvd.JZVideoPlayerStandard
import com.peltevia.teacher.beans.TeacherVideoBean
import com.peltevia.teacher.mvp.view.PhotoViewActivity
import com.peltevia.teacher.mvp.view.PlayVideoActivity
import com.peltevia.teacher.mvp.view.RecordResultActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.io.File

class MediaJobsTest : ServerTest() {
    /**
     * The share popup is its own window, outside the activity's view tree, so this looks in the
     * newest window WindowManagerGlobal holds. It only asserts that the first share button exists
     * there.
     */
    private fun sharePopupShows() =
        assertNotNull(WindowManagerGlobal.getInstance().windowViews.last().findViewById<View>(R.id.weixin_layout))

    /**
     * Holds the state object's monitor while mapping the collections array to collectIds, the same
     * lock the tests take when they write to it.
     */
    private fun collected(): List<String> = synchronized(server.state()) {
        server.state().getAsJsonArray("collections").map { it.asJsonObject["collectId"].asString }
    }

    @Test
    fun photoShowsATapClosesAndShareOpensThePopup() {
        login()
        val intent = Intent(app, PhotoViewActivity::class.java).putExtra("url", "upload/p.png").putExtra("type", 7).putExtra("id", "3")
        val photo = Robolectric.buildActivity(PhotoViewActivity::class.java, intent).setup().get()
        // The url is relative, so setup() alone must have put a drawable on photo_view for this to
        // pass.
        assertNotNull(photo.findViewById<ImageView>(R.id.photo_view).drawable)
        photo.findViewById<View>(R.id.share_img).performClick()
        sharePopupShows()
        // The share popup is left open here; a tap on the photo still finishes the activity.
        photo.findViewById<View>(R.id.photo_view).performClick()
        assertTrue(photo.isFinishing)
    }

    @Test
    fun videoPlaysItsUrlCollectsUncollectsAndShares() {
        login()
        val url = "http://localhost:8080/upload/v.mp4"
        // Registers a 1000 ms clip with no preparation delay for this exact data source. Without
        // it ShadowMediaPlayer has no info for the URL and cannot prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(1000, 0))
        var player: ShadowMediaPlayer? = null
        // The MediaPlayer is built inside the player widget, so its shadow is captured here when
        // it is created.
        ShadowMediaPlayer.setCreateListener { _, shadow -> player = shadow }
        val video = TeacherVideoBean().apply { id = "3"; this.url = url; title = "课堂视频" }
        val intent = Intent(app, PlayVideoActivity::class.java).putExtra("video", video).putExtra("type", 7)
        val activity = Robolectric.buildActivity(PlayVideoActivity::class.java, intent).setup().get()
        val videoplayer = activity.findViewById<JZVideoPlayerStandard>(R.id.videoplayer)
        assertEquals("课堂视频", videoplayer.titleTextView.text)
        (videoplayer.getChildAt(2) as ImageView).performClick() // the start control
        // Reaching STARTED means the data source was set and prepared off the click, so this waits
        // instead of asserting right away.
        waitFor { player?.state == ShadowMediaPlayer.State.STARTED }
        assertEquals(DataSource.toDataSource(url), player!!.dataSource)

        val collect = activity.findViewById<View>(R.id.collection_btn)
        // The same button both adds and removes. The first click yields "收藏成功" with ["3"] on the
        // server, and the second yields "取消收藏成功" with an empty list.
        collect.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "收藏成功" }
        assertEquals(listOf("3"), collected())
        collect.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "取消收藏成功" }
        assertEquals(listOf<String>(), collected())

        activity.findViewById<View>(R.id.share_img).performClick()
        sharePopupShows()
    }

    @Test
    fun recordedClipPreviewsAndConfirmBroadcastsItsPath() {
        // The temp file is empty; it only has to exist, because media info is registered under its
        // path.
        val clip = File.createTempFile("clip", ".mp4").path
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), ShadowMediaPlayer.MediaInfo(1000, 0))
        val intent = Intent(app, RecordResultActivity::class.java).putExtra("video_uri", clip).putExtra("video_screenshot", "$clip.jpg")
        val screen = Robolectric.buildActivity(RecordResultActivity::class.java, intent).setup()
        val activity = screen.get()
        // loading goes to GONE once the preview is prepared, and only then are the play_status and
        // frame checks meaningful.
        waitFor { activity.findViewById<View>(R.id.loading).visibility == View.GONE }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.play_status).visibility) // playing
        assertNotNull(activity.findViewById<ImageView>(R.id.video_img).drawable)
        // Pausing the activity shows play_status over the clip.
        screen.pause()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.play_status).visibility)
        screen.resume() // back in the app, the paused clip plays on
        assertEquals(View.GONE, activity.findViewById<View>(R.id.play_status).visibility)

        val received = ArrayList<Intent>()
        // The receiver is registered before the confirm tap so that the broadcast has a listener.
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { received.add(intent) }
        }, IntentFilter("com.peltevia.teacher.videoinfo"))
        activity.findViewById<TextView>(R.id.rightTV).performClick()
        // LocalBroadcastManager delivers through a main-thread handler, so the looper is idled
        // before the list is read.
        shadowOf(Looper.getMainLooper()).idle()
        // single() fails if confirm sends no broadcast or more than one.
        val sent = received.single()
        assertEquals("com.peltevia.teacher.videoinfo", sent.action)
        assertEquals(clip, sent.getStringExtra("video_uri"))
        assertEquals("$clip.jpg", sent.getStringExtra("video_screenshot"))
        assertTrue(activity.isFinishing)
    }
}
