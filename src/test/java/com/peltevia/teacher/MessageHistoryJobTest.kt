/*
 * Checks the message-history list for one class in both of its modes. Type 1 is titled "家校互动" and
 * type 2 "问题解答". Ten extra messages are added to the server so that the list pages by ten, and the
 * test checks the first page, the count badge and the chat a row opens. Scrolling then loads the
 * short second page and stops there, and a class with no messages shows the no-data layout.
 */
package com.peltevia.teacher

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.aspsine.irecyclerview.IRecyclerView
import com.google.gson.JsonObject
import com.peltevia.teacher.mvp.view.ChatWithTeacherActivity
import com.peltevia.teacher.mvp.view.MessageHistoryActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class MessageHistoryJobTest : ServerTest() {
    /**
     * Builds the activity through setup() with the class and type extras, so its first request is
     * already sent on return.
     */
    private fun open(classId: String, type: Int): MessageHistoryActivity {
        val intent = Intent(app, MessageHistoryActivity::class.java).putExtra("classId", classId).putExtra("type", type)
        return Robolectric.buildActivity(MessageHistoryActivity::class.java, intent).setup().get()
    }

    /**
     * Lets 50 ms of posted layout and scroll work run, so that view holders exist before they are
     * looked up by position.
     */
    private fun layout() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    @Test
    fun conversationsPageByTenEmptyClassShowsNoDataAndARowOpensItsChat() {
        login()
        synchronized(server.state()) { // ten more students of c101 write to the teacher (older than the seed's)
            // Senders s103 to s112 make ten new conversations. Together with the seed they bring
            // class c101 to 12, so page one is full and page two holds 2.
            for (n in 103..112) server.state().getAsJsonArray("messages").add(JsonObject().apply {
                addProperty("id", "m$n"); addProperty("classId", "c101"); addProperty("msgType", 1); addProperty("type", 1)
                addProperty("sendUserId", "s$n"); addProperty("toUserId", "t1"); addProperty("content", "老师好")
                addProperty("createdAt", "2026-12-01T08:00:00Z")
            })
        }
        val history = open("c101", 1)
        val rv = history.findViewById<IRecyclerView>(R.id.message_recyclerview)
        waitFor { rv.iAdapter.itemCount > 0 }
        layout()
        assertEquals("家校互动", history.findViewById<TextView>(R.id.titleTv).text)
        assertEquals(10, rv.iAdapter.itemCount)
        // The wrapper adapter keeps header rows at positions 0 and 1, so position 2 is the first
        // conversation.
        val first = rv.findViewHolderForAdapterPosition(2)!!.itemView
        assertEquals("刘洋", first.findViewById<TextView>(R.id.message_user_name_tv).text)
        assertEquals(View.VISIBLE, first.findViewById<TextView>(R.id.message_count_tv).visibility)
        assertEquals("2", first.findViewById<TextView>(R.id.message_count_tv).text)
        // Position 3 is the second conversation. Its chat intent carries that student, the class
        // and the history type.
        rv.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        val chat = shadowOf(history).nextStartedActivity
        assertEquals(ChatWithTeacherActivity::class.java.name, chat.component!!.className)
        assertEquals(listOf("s101", "c101", 1), listOf(chat.getStringExtra("studentId"), chat.getStringExtra("classId"), chat.getIntExtra("type", 0)))

        // A scroll far past the end triggers load-more. The count reaching 12 shows the two-row
        // second page was appended, and the second scroll must add nothing.
        rv.scrollBy(0, 10000)
        waitFor { rv.iAdapter.itemCount == 12 }
        layout()
        rv.scrollBy(0, 10000)
        layout()
        assertEquals(12, rv.iAdapter.itemCount)

        val answers = open("c101", 2)
        val answersRv = answers.findViewById<IRecyclerView>(R.id.message_recyclerview)
        waitFor { answersRv.iAdapter.itemCount > 0 }
        layout()
        assertEquals("问题解答", answers.findViewById<TextView>(R.id.titleTv).text)
        // In the answers mode the same class has just one conversation, from s103.
        assertEquals(1, answersRv.iAdapter.itemCount)
        answersRv.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertEquals("s103", shadowOf(answers).nextStartedActivity.getStringExtra("studentId"))

        // c102 has no type 1 messages. Instead of an empty list, the no-data layout shows and the
        // list is hidden.
        val empty = open("c102", 1)
        waitFor { empty.findViewById<View>(R.id.no_data_layout).visibility == View.VISIBLE }
        assertEquals(View.GONE, empty.findViewById<View>(R.id.message_recyclerview).visibility)
    }
}
