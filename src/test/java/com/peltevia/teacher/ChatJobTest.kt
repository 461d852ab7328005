/*
 * Drives the teacher–student chat screen end to end against the test server and checks the results
 * in two places: the rows of the chat list and the messages the server stored. `open` logs in,
 * grants the permissions a case needs and waits until the first history page has drawn. `rows`,
 * `row` and `sent` then read the list, its laid-out views and the server's message array.
 * `closeChat` tears the screen down after every case, so each case starts with an unused activity.
 * The top-level `sendClip`, `holdToRecord` and `WritingMediaRecorder` are shared with other
 * screens that record clips or voice.
 */
package com.peltevia.teacher

import android.Manifest.permission.*
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.TransitionDrawable
import android.media.MediaRecorder
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.google.gson.JsonObject
import com.peltevia.teacher.beans.Message
import com.peltevia.teacher.livedata.MessageLiveData
import com.peltevia.teacher.mvp.view.*
import com.stfalcon.chatkit.messages.MessagesList
import com.stfalcon.chatkit.messages.MessagesListAdapter
import com.yancy.gallerypick.activity.GalleryPickActivity
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaRecorder
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.time.Duration

class ChatJobTest : ServerTest() {
    private lateinit var chat: ActivityController<ChatWithTeacherActivity>

    @After
    fun closeChat() {
        if (::chat.isInitialized) chat.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle() // delivers the null MessageLiveData posts when it goes inactive
    }

    /**
     * The extras name the class, a chat type of 1 and the student at the other end. The text test
     * later reads that student id back as the stored `toUserId`. Returning only after rows appear
     * means callers never race the first history load.
     */
    private fun open(vararg granted: String): ChatWithTeacherActivity {
        login()
        shadowOf(app).grantPermissions(*granted)
        val i = Intent(app, ChatWithTeacherActivity::class.java).putExtra("classId", "c101").putExtra("type", 1).putExtra("studentId", "s102")
        chat = Robolectric.buildActivity(ChatWithTeacherActivity::class.java, i).setup()
        waitFor { rows().isNotEmpty() }
        return chat.get()
    }

    private fun list() = chat.get().findViewById<MessagesList>(R.id.messagesList)
    /**
     * Unwraps the adapter's wrapper items into `Message` beans in adapter order. Row 0 is the
     * newest message: freshly sent and posted messages are all asserted at index 0.
     */
    private fun rows() = (list().adapter as MessagesListAdapter<*>).items.map { it.item as Message }

    /** The row view at pos, after the list has laid it out. */
    private fun row(pos: Int): View {
        // The list only builds holders near the visible window, so the row is scrolled into view
        // and the main looper is idled for 100 ms so layout runs. Without this,
        // `findViewHolderForAdapterPosition` can return null and the `!!` throws.
        list().scrollToPosition(pos)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        return list().findViewHolderForAdapterPosition(pos)!!.itemView
    }

    /** The newest message of this type the server got after its 7 seeded ones. */
    private fun sent(type: Int): JsonObject? = synchronized(server.state()) {
        // The server appends, so dropping the first 7 skips the seed and `lastOrNull` picks the
        // latest match. The lock is the state object itself, the same one every other reader and
        // writer here locks.
        server.state().getAsJsonArray("messages").drop(7).map { it.asJsonObject }.lastOrNull { it["type"].asInt == type }
    }

    /** Once the sent message of this type has its server id, its row drawn again shows the loaded image, and a tap opens screen. */
    private fun redrawnSentRowShowsItsImageAndOpens(a: ChatWithTeacherActivity, type: Int, screen: Class<*>) {
        // Waits until the optimistic row has been replaced by the server's copy, whose id is the
        // one the server assigned.
        waitFor { rows()[0].id == sent(type)!!["id"].asString }
        list().adapter!!.notifyItemChanged(0) // drawn again, now from the server's relative path
        // The image view may hold a cross-fade whose layer 1 is the incoming image. It may also
        // hold the loaded drawable directly, so either case is unwrapped before the type check.
        waitFor { row(0).findViewById<ImageView>(R.id.image).drawable.let { (it as? TransitionDrawable)?.getDrawable(1) ?: it } is GlideDrawable }
        row(0).findViewById<View>(R.id.image).performClick()
        assertEquals(screen.name, shadowOf(a).nextStartedActivity.component!!.className)
    }

    @Test
    fun historyLoadsOlderPagesAsTheListAsks() {
        synchronized(server.state()) {
            // Adds 10 older messages whose hours run 01 to 10, formatted with `%02d`. The `$n`
            // fills the id and content.
            for (n in 1..10) server.state().getAsJsonArray("messages").add(com.google.gson.JsonParser().parse(
                    """{"id":"x$n","classId":"c101","msgType":1,"type":1,"sendUserId":"s102","toUserId":"t1","content":"消息$n","createdAt":"2026-12-16T%02d:00:00Z"}""".format(n)))
        }
        open()
        // The first page holds 10 rows even though more messages exist.
        assertEquals(10, rows().size)
        // Scrolling to the last row is what makes the list ask for the next, older page. The total
        // then grows to 14, and the last row is the oldest message.
        row(9)
        waitFor { rows().size == 14 }
        assertEquals("李老师好，陈晨今天有点发烧，请假一天。", rows().last().content)
    }

    @Test
    fun textIsStoredAndTheRowTakesTheServerId() {
        val a = open()
        // The first tap has an empty field, so nothing is sent and only the prompt toast appears.
        a.findViewById<View>(R.id.send_text_btn).performClick()
        assertEquals("请输入文字", ShadowToast.getTextOfLatestToast())
        a.findViewById<EditText>(R.id.send_text_et).setText("明天带彩笔")
        a.findViewById<View>(R.id.send_text_btn).performClick()
        waitFor { sent(1) != null }
        val m = sent(1)!!
        assertEquals("明天带彩笔", m["content"].asString)
        assertEquals("s102", m["toUserId"].asString)
        waitFor { rows()[0].id == m["id"].asString }
    }

    @Test
    fun pickedPictureUploadsThenSendsAndOpensOnTap() {
        // The picker needs storage read and camera grants before it will open.
        val a = open(READ_EXTERNAL_STORAGE, CAMERA)
        val png = File(android.os.Environment.getExternalStorageDirectory(), "Pictures/a.png")
        png.parentFile!!.mkdirs()
        // Puts one real PNG into the shared Pictures folder so the gallery grid has exactly one
        // item, named `a.png`.
        File("src/main/res/drawable/no_photo_other_icon.png").copyTo(png)
        a.findViewById<View>(R.id.send_img_iv).performClick()
        // The chat starts the picker by intent. Here that intent is built into a real picker
        // activity, so a tap on grid item 0 picks the file.
        val pick = Robolectric.buildActivity(GalleryPickActivity::class.java, shadowOf(a).nextStartedActivity).setup().get()
        val grid = pick.findViewById<GridView>(R.id.gallery_grid)
        grid.performItemClick(grid.adapter.getView(0, null, grid), 0, 0)
        waitFor { sent(2) != null }
        // The stored content is the server's relative upload path, which keeps the original file
        // name at its end.
        assertTrue(sent(2)!!["content"].asString.matches(Regex("upload/.+-a\\.png")))
        redrawnSentRowShowsItsImageAndOpens(a, 2, PhotoViewActivity::class.java)
    }

    @Test
    @Config(shadows = [WritingMediaRecorder::class])
    fun heldButtonRecordsVoiceThatUploadsSendsAndPlays() {
        // Recording needs microphone and storage-write grants. The shadow recorder in `@Config`
        // makes the recorded file actually exist on disk.
        val a = open(RECORD_AUDIO, WRITE_EXTERNAL_STORAGE)
        // Switches the input bar into voice mode so the hold-to-talk button is live.
        a.findViewById<View>(R.id.send_voice_iv).performClick()
        holdToRecord(a.findViewById(R.id.send_voice_btn))
        waitFor { sent(3) != null }
        assertTrue(sent(3)!!["content"].asString.matches(Regex("upload/.+\\.amr")))
        // A 3-second hold is stored as a length of "3".
        assertEquals("3", sent(3)!!["length"].asString)
        // The shadow media player can only prepare sources it has been given info for. The source
        // is registered under the row's own voice URL, with a duration of 1000 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(rows()[0].voice.url), ShadowMediaPlayer.MediaInfo(1000, 0))
        val bubble = row(0).findViewById<View>(R.id.bubble)
        val anim = bubble.findViewById<View>(R.id.voice_img_btn).background as AnimationDrawable
        bubble.performClick()
        // Idling runs the asynchronous prepare, so playback has started before the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(anim.isRunning && rows()[0].voice.isPlaying)
        // A second tap on the same bubble stops both the animation and playback.
        bubble.performClick()
        assertFalse(anim.isRunning || rows()[0].voice.isPlaying)
    }

    @Test
    fun recordedVideoUploadsThenSendsAndOpensOnTap() {
        val a = open()
        val before = rows().size
        // The broadcast carries the action and extra the clip flow uses, but sending it must add
        // no row.
        app.sendBroadcast(Intent("com.peltevia.teacher.videoinfo").putExtra("video_uri", File.createTempFile("clip", ".mp4").path))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(before, rows().size) // a broadcast from outside the app sends nothing
        sendClip(a)
        waitFor { sent(4) != null }
        assertTrue(sent(4)!!["content"].asString.matches(Regex("upload/.+\\.mp4")))
        // The video thumbnail is read from the full URL, which is the base URL plus the stored
        // relative path. Registering a 4×4 frame there gives the row an image to show.
        ShadowMediaMetadataRetriever.addFrame(a.getString(R.string.base_url) + sent(4)!!["content"].asString, emptyMap(), 1, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888))
        redrawnSentRowShowsItsImageAndOpens(a, 4, PlayVideoActivity::class.java)
    }

    @Test
    fun failedSendIsMarkedAndATapOnTheMarkResends() {
        val a = open()
        // With the server down, the send fails and the row keeps its local copy marked as failed.
        server.stop()
        a.findViewById<EditText>(R.id.send_text_et).setText("收到")
        a.findViewById<View>(R.id.send_text_btn).performClick()
        waitFor { !rows()[0].isSuccess }
        val error = row(0).findViewById<View>(R.id.error_img)
        assertEquals(View.VISIBLE, error.visibility)
        // The server is restarted and the user logged in again before the retry. The error icon
        // view read earlier is reused, since the row stays at index 0.
        startServer()
        login()
        error.performClick()
        waitFor { sent(1) != null }
        assertEquals("收到", sent(1)!!["content"].asString)
        // After a successful resend, the failure mark is hidden on the redrawn row.
        assertEquals(View.GONE, row(0).findViewById<View>(R.id.error_img).visibility)
    }

    @Test
    fun aClipWhoseSendOrUploadFailsIsMarkedAndATapUploadsItAgain() {
        val a = open()
        // Removing class c101 from the server makes a later send for that class be refused after
        // its upload has succeeded.
        synchronized(server.state()) { server.state().getAsJsonArray("classes").let { it.remove(it.first { c -> c.asJsonObject["id"].asString == "c101" }) } }
        sendClip(a) // uploaded, then refused: 班级不存在
        // The first clip fails at the send step, after the upload.
        waitFor { rows()[0].type == 4 && !rows()[0].isSuccess }
        server.stop()
        sendClip(a) // the upload fails
        // The second clip fails at the upload, since the server is down. It is now row 0, which
        // pushes the first clip to row 1.
        waitFor { rows()[1].type == 4 && !rows()[0].isSuccess }
        startServer()
        login()
        // Tapping the mark on a clip whose upload failed must repeat the upload before sending.
        // The stored content therefore has to be an upload path again.
        row(0).findViewById<View>(R.id.error_img).performClick() // the tap uploads the clip again, then sends it
        waitFor { sent(4) != null }
        assertTrue(sent(4)!!["content"].asString.matches(Regex("upload/.+\\.mp4")))
    }

    @Test
    fun postedMessageOfThisClassAndTypeAppearsAtOnce() {
        open()
        val before = rows().size
        // A message for another class (c102) is posted first and must be ignored. Only the c101
        // one adds a row, and it lands at the top.
        for (c in listOf("c102", "c101")) {
            MessageLiveData.get().setMessageData(Message().apply { classId = c; msgType = 1; type = 1; content = c })
            // Idling after each post delivers it to the observer before the next post replaces the
            // value.
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(before + 1, rows().size)
        assertEquals("c101", rows()[0].content)
    }

    @Test
    fun messagePostedWhileTheChatIsStoppedIsDroppedNotDeliveredLater() {
        val before = open().let { rows().size }
        val post = { text: String -> MessageLiveData.get().setMessageData(Message().apply { classId = "c101"; msgType = 1; type = 1; content = text }) }
        // While stopped, the observer is inactive, so the post made then must never reach the
        // list, not even after resuming.
        chat.pause().stop()
        post("离开时")
        chat.start().resume()
        shadowOf(Looper.getMainLooper()).idle()
        post("回来后")
        shadowOf(Looper.getMainLooper()).idle()
        // Only the post made after resuming is shown, so the count grows by exactly one.
        assertEquals(listOf(before + 1, "回来后"), listOf(rows().size, rows()[0].content))
    }
}

/** Records a clip on the chat or week screen and confirms it on the preview screen. */
internal fun sendClip(a: Activity) {
    a.findViewById<View>(R.id.send_video_iv).performClick()
    // The intent the chat started is built into the preview screen. Tapping its confirm view sends
    // the clip back, and idling delivers the resulting send.
    Robolectric.buildActivity(RecordResultActivity::class.java, shadowOf(a).nextStartedActivity).setup().get().findViewById<View>(R.id.rightTV).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/** Holds the record button for 3 s, as a finger does. */
internal fun holdToRecord(btn: View) {
    // The up event's event time of 3000 ms matches the 3 s the looper is advanced while held. The
    // recorded length is derived from that span.
    btn.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
    btn.dispatchTouchEvent(MotionEvent.obtain(0, 3000, MotionEvent.ACTION_UP, 1f, 1f, 0))
}

/** Robolectric's MediaRecorder writes nothing; this one writes its output file when recording starts, as the device's does. */
@Implements(MediaRecorder::class)
class WritingMediaRecorder : ShadowMediaRecorder() {
    @Implementation
    override fun start() {
        super.start()
        // Runs after the real start bookkeeping, so `outputPath` is whatever the app set before
        // starting. The written bytes give the later upload a non-empty file.
        File(outputPath).writeBytes("#!AMR\n".toByteArray())
    }
}
