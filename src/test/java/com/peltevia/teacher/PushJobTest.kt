/*
 * Checks the manifest wiring of the push receiver and what it does with each action. Each of the
 * five push actions must resolve to this receiver alone and must log its own line under the
 * RECEIVER tag. isTopActivity is then tested against a running-task list set on the
 * ActivityManager shadow.
 */
package com.peltevia.teacher

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import com.peltevia.teacher.mvp.view.LoginActivity
import com.peltevia.teacher.mvp.view.MainActivity
import com.peltevia.teacher.receiver.MyJPushMessageReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

class PushJobTest : ServerTest() {
    @Test
    fun receiverIsRegisteredLogsEachActionAndTellsTheTopActivity() {
        val actions = listOf("REGISTRATION", "MESSAGE_RECEIVED", "NOTIFICATION_CLICK_ACTION", "NOTIFICATION_RECEIVED", "NOTIFICATION_OPENED")
            .map { "cn.jpush.android.intent.$it" }
        for (action in actions) {
            // The assertion message is the action, so a missing or extra receiver names the action
            // it failed on.
            val found = app.packageManager.queryBroadcastReceivers(Intent(action), 0).map { it.activityInfo.name }
            assertEquals(action, listOf(MyJPushMessageReceiver::class.java.name), found)
            // Every broadcast carries the registration extra, but only the registration action
            // puts it in its log line.
            app.sendBroadcast(Intent(action).putExtra("cn.jpush.android.REGISTRATION_ID", "reg-1"))
        }
        // sendBroadcast delivers on the main looper, so the logs exist only after idle.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("[MyReceiver] 接收Registration Id : reg-1", "[MyReceiver] 接收自定义消息", "点击了通知", "收到了通知", "打开了通知"),
            ShadowLog.getLogsForTag("RECEIVER").map { it.msg })

        // One task with MainActivity on top. The class name matching that task yields true, and
        // any other yields false.
        val top = ActivityManager.RunningTaskInfo().apply { topActivity = ComponentName(app, MainActivity::class.java) }
        shadowOf(app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).setTasks(listOf(top))
        assertTrue(MyJPushMessageReceiver.isTopActivity(MainActivity::class.java.name, app))
        assertTrue(!MyJPushMessageReceiver.isTopActivity(LoginActivity::class.java.name, app))
    }
}
