/*
 * Exercises the class detail screen against the test server: the paged student list, the
 * attendance popup, the appraisal screen and the week key under which attendance is stored.
 * `openClass` logs in, opens class c101 and waits for the first page to lay out. `row` then maps
 * student indices onto list positions. `student` and `clock` read back what the server stored, so
 * each action is checked both on screen and on the server.
 */
package com.peltevia.teacher

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.WindowManagerGlobal
import android.widget.Button
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import com.aspsine.irecyclerview.IRecyclerView
import com.google.gson.JsonObject
import com.peltevia.teacher.beans.BaseBean
import com.peltevia.teacher.mvp.model.StudentInfoModel
import com.peltevia.teacher.mvp.view.AppraiseActivity
import com.peltevia.teacher.mvp.view.ClassDetailActivity
import com.peltevia.teacher.net.OnHttpCallBack
import com.peltevia.teacher.utils.TimeUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

class ClassDetailJobsTest : ServerTest() {
    /**
     * Set by `openClass`, which every list-based case calls before `row` or `layout`.
     */
    private lateinit var rv: IRecyclerView

    private fun openClass(): ClassDetailActivity {
        login()
        val intent = Intent(app, ClassDetailActivity::class.java).putExtra("classId", "c101").putExtra("className", "三年级(1)班")
        val activity = Robolectric.buildActivity(ClassDetailActivity::class.java, intent).setup().get()
        rv = activity.findViewById(R.id.students_rv)
        // Waits for the first page of students before the first layout pass, so `row` finds
        // holders.
        waitFor { rv.iAdapter.itemCount > 0 }
        layout()
        return activity
    }

    private fun layout() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    /** Row i of the students (the list's rows 0 and 1 are the refresh header and the header views). */
    private fun row(i: Int): View = rv.findViewHolderForAdapterPosition(i + 2)!!.itemView

    /**
     * Copies the record under the lock, so assertions can read it afterwards without racing the
     * server thread.
     */
    private fun student(id: String): JsonObject = synchronized(server.state()) {
        server.state().getAsJsonArray("students").map { it.asJsonObject }.first { it["id"].asString == id }.deepCopy()
    }

    /** The clock entry the server stored for this month: (week key, value). */
    private fun clock(id: String) = student(id).getAsJsonObject("clock").getAsJsonObject(TimeUtils.getSystemYearMouthTime()).entrySet().single()

    private fun clockWith(i: Int, choice: Int) {
        row(i).findViewById<Button>(R.id.clock_btn).performClick()
        // The clock button opens a popup window rather than a dialog, so the newest window's root
        // view is searched for the chosen option.
        WindowManagerGlobal.getInstance().windowViews.last().findViewById<View>(choice).performClick()
    }

    @Test
    fun studentsPageByTenAndTheClockPopupSendsFullOrNoneAttendance() {
        val activity = openClass()
        assertEquals("三年级(1)班", activity.findViewById<TextView>(R.id.titleTv).text)
        // The first page is 10 students.
        assertEquals(10, rv.iAdapter.itemCount)
        assertEquals("陈晨", row(0).findViewById<TextView>(R.id.student_name_tv).text)

        clockWith(0, R.id.full_clock_tv)
        waitFor { ShadowToast.getTextOfLatestToast() == "考勤成功" }
        layout()
        assertEquals("已考勤", row(0).findViewById<Button>(R.id.clock_btn).text)
        assertFalse(row(0).findViewById<Button>(R.id.clock_btn).isEnabled)
        assertEquals("考勤", row(1).findViewById<Button>(R.id.clock_btn).text)
        assertEquals(1, student("s101")["isClock"].asInt)
        // A full attendance choice is stored as 1, and none as 2, as the next block checks.
        assertEquals(1, clock("s101").value.asInt)

        clockWith(1, R.id.none_clock_tv)
        // Layout is rerun on each poll because the button's text only changes once the row is
        // redrawn after the answer.
        waitFor { layout(); row(1).findViewById<Button>(R.id.clock_btn).text == "已考勤" } // the server stores before it answers
        assertEquals(2, clock("s102").value.asInt)

        rv.scrollBy(0, 10000)
        // Scrolling to the bottom loads the second page, which holds only 2 students, so the total
        // reaches 12.
        waitFor { rv.iAdapter.itemCount == 12 }
        layout()
        rv.scrollBy(0, 10000)
        layout()
        assertEquals("林峰", row(11).findViewById<TextView>(R.id.student_name_tv).text)
        rv.scrollBy(0, 10000)
        layout()
        // A further scroll past the end asks again but adds nothing, so the total stays 12.
        assertEquals(12, rv.iAdapter.itemCount)
    }

    @Test
    fun appraisingARowSubmitsBothRatingsAndMarksThatRow() {
        val classDetail = openClass()
        row(1).findViewById<Button>(R.id.appraise_btn).performClick()
        // The appraisal screen is started for a result, and the intent carries the tapped row's
        // student id.
        val started = shadowOf(classDetail).nextStartedActivityForResult
        assertEquals(AppraiseActivity::class.java.name, started.intent.component!!.className)
        assertEquals("s102", started.intent.getStringExtra("userId"))

        val appraise = Robolectric.buildActivity(AppraiseActivity::class.java, started.intent).setup().get()
        assertEquals("对刘洋学生评价", appraise.findViewById<TextView>(R.id.titleTv).text)
        appraise.findViewById<RatingBar>(R.id.class_appraise_rb).rating = 4f
        appraise.findViewById<EditText>(R.id.class_appraise_tv).setText("上课认真")
        appraise.findViewById<RatingBar>(R.id.job_appraise_rb).rating = 3f
        appraise.findViewById<EditText>(R.id.job_appraise_tv).setText("作业按时交")
        val submit = appraise.findViewById<TextView>(R.id.rightTV)
        assertEquals("提交", submit.text)
        submit.performClick()
        waitFor { appraise.isFinishing }
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast())
        val stored = student("s102")
        assertEquals(1, stored["isAppraise"].asInt)
        val a = stored.getAsJsonObject("appraise")
        assertEquals(listOf(4, "上课认真", 3, "作业按时交", "t1"), listOf(a["attendStar"].asInt, a["attendRemark"].asString,
                a["jobStar"].asInt, a["jobRemark"].asString, a["teacherId"].asString))

        assertEquals(Activity.RESULT_OK, shadowOf(appraise).resultCode)
        // Hands the appraisal result back to the class screen as the system would. Only the
        // appraised row (1) changes its button, while row 0 stays unappraised.
        shadowOf(classDetail).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(appraise).resultIntent)
        layout()
        assertEquals("已评价", row(1).findViewById<Button>(R.id.appraise_btn).text)
        assertEquals("评价", row(0).findViewById<Button>(R.id.appraise_btn).text)
    }

    /** The week key: getWork() 1, 2, 3 give oneWeek, twoWeek, threeWeek; 4 and the 29th-31st (5) give fourWeek. */
    @Test
    fun clockIsStoredUnderTheWeekKeyOfTimeUtilsGetWork() {
        login()
        var answer: BaseBean<String>? = null
        // Calls the model directly with attendance value 1 for student s105. A failure callback
        // fails the test at once with the server's message.
        StudentInfoModel().addClock(1, "s105", "c101", app, object : OnHttpCallBack<BaseBean<String>> {
            override fun onSuccessful(t: BaseBean<String>) { answer = t }
            override fun onFailed(s: String) = throw AssertionError(s)
        })
        waitFor { answer != null }
        val week = TimeUtils.getWork()
        assertTrue(week in 1..5)
        // Index is `week - 1`, so both 4 and 5 fall on the fourth-week key.
        val key = listOf("oneWeek", "twoWeek", "threeWeek", "fourWeek", "fourWeek")[week - 1]
        assertEquals(key, clock("s105").key)
    }
}
