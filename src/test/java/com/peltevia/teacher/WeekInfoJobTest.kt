/*
 * Runs WeekInfoActivity for class c101 under Robolectric against the school server from
 * ServerTest, and compares what the list shows with what the server recorded. open() logs in,
 * starts the activity and waits for the first rows. closeWeek() tears the activity down after each
 * test, and sent() finds the newest recorded message of a given type.
 */
package com.peltevia.teacher

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.google.gson.JsonObject
import com.peltevia.teacher.beans.Message
import com.peltevia.teacher.livedata.MessageLiveData
import com.peltevia.teacher.mvp.view.WeekInfoActivity
import com.stfalcon.chatkit.messages.MessagesList
import com.stfalcon.chatkit.messages.MessagesListAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

class WeekInfoJobTest : ServerTest() {
    private lateinit var week: ActivityController<WeekInfoActivity>

    @After
    fun closeWeek() {
        // The guard covers a test that fails before open() assigns week; idling the main looper
        // afterwards runs whatever the teardown posted.
        if (::week.isInitialized) week.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun open(): WeekInfoActivity {
        login()
        week = Robolectric.buildActivity(WeekInfoActivity::class.java, Intent(app, WeekInfoActivity::class.java).putExtra("classId", "c101")).setup()
        waitFor { rows().isNotEmpty() }
        return week.get()
    }

    private fun rows() = (week.get().findViewById<MessagesList>(R.id.messagesList).adapter as MessagesListAdapter<*>).items.map { it.item as Message }

    /**
     * Locks the object the server locks while handling a call, so the array is not read
     * mid-change; lastOrNull gives the newest match because the server appends.
     */
    private fun sent(type: Int): JsonObject? = synchronized(server.state()) {
        server.state().getAsJsonArray("messages").drop(7).map { it.asJsonObject }.lastOrNull { it["type"].asInt == type }
    }

    @Test
    fun weekContentLoadsTextIsSentAndPostedInfoShows() {
        val a = open()
        // Newest first, because getWeekInfoList sorts by createdAt descending.
        assertEquals(listOf("本周学习内容：分数的初步认识、看图写话。", "本周学习内容：两位数乘法、古诗《静夜思》。"), rows().map { it.content })
        a.findViewById<EditText>(R.id.send_text_et).setText("下周一升旗")
        a.findViewById<View>(R.id.send_text_btn).performClick()
        waitFor { sent(1) != null }
        assertEquals(listOf("c101", "下周一升旗", 3), sent(1)!!.let { listOf(it["classId"].asString, it["content"].asString, it["msgType"].asInt) })
        waitFor { rows()[0].id == sent(1)!!["id"].asString }
        // Posting through the MessageLiveData singleton and then idling the main looper lets the
        // activity's observer put the message at the top.
        MessageLiveData.get().setMessageData(Message().apply { classId = "c101"; msgType = 3; type = 1; content = "周五春游" })
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("周五春游", rows()[0].content)
    }

    @Test
    @Config(shadows = [WritingMediaRecorder::class])
    fun voiceIsSentOnceTheAskedPermissionsAreGranted() {
        val a = open()
        val asked = shadowOf(a).lastRequestedPermission
        shadowOf(app).grantPermissions(*asked.requestedPermissions)
        // An all-zero IntArray marks every permission as granted, since PERMISSION_GRANTED is 0.
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
        a.findViewById<View>(R.id.send_voice_iv).performClick()
        holdToRecord(a.findViewById(R.id.send_voice_btn))
        waitFor { sent(3) != null }
        assertEquals("3", sent(3)!!["length"].asString)
    }

    @Test
    fun aClipWhoseUploadFailsIsMarkedFailed() {
        val a = open()
        server.stop()
        sendClip(a)
        waitFor { rows()[0].type == 4 && !rows()[0].isSuccess }
        // A stopped HttpServer cannot be started again, so startServer() is called at the end.
        startServer()
    }
}
