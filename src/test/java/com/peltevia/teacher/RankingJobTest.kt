/*
 * Checks the teacher score ranking. Twelve teachers are added so that the list pages, and the test
 * checks the user's own rank and score header, the first row, a load-more that reaches the lowest
 * score, and the share popup. With every score then set to zero, a fresh screen shows the no-data
 * layout.
 */
package com.peltevia.teacher

import android.view.View
import android.widget.TextView
import com.aspsine.irecyclerview.IRecyclerView
import com.google.gson.JsonObject
import com.peltevia.teacher.mvp.view.IntegralRankActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class RankingJobTest : ServerTest() {
    @Test
    fun rankingPagesShowsOwnScoreAndPlaceEmptyStateAndShare() {
        login()
        val teachers = server.state().getAsJsonArray("teachers")
        synchronized(server.state()) {
            // Scores 1 to 12 join the 3 seeded teachers. That makes 15, so page one holds 10 and
            // load-more adds 5.
            for (i in 1..12) teachers.add(JsonObject().apply { addProperty("id", "x$i"); addProperty("userName", "老师$i"); addProperty("score", i) })
        }
        val rank = Robolectric.buildActivity(IntegralRankActivity::class.java).setup().get()
        val rv = rank.findViewById<IRecyclerView>(R.id.integral_recyclerview)
        // The list and the header load separately, so the wait covers both the full first page and
        // the user's rank.
        waitFor { rank.irList.size == 10 && rank.findViewById<TextView>(R.id.user_rank_tv).text == "NO.2" }
        assertEquals("320 企鹅币", rank.findViewById<TextView>(R.id.user_score_tv).text)
        // Child 2 is the first data row, because the wrapper's two header rows come first.
        val first = rv.getChildAt(2)
        assertEquals(listOf("1", "张伟", "450 企鹅币"), listOf(R.id.integral_rank_tv, R.id.integral_user_name_Tv,
                R.id.integral_user_score_tv).map { first.findViewById<TextView>(it).text.toString() })
        rv.scrollBy(0, 100000)
        waitFor { rank.irList.size == 15 }
        // The added teacher with score 1 comes last, so rows are ordered by descending score.
        assertEquals("老师1", rank.irList.last().userName)

        rank.findViewById<View>(R.id.rightIV).performClick()
        assertTrue(shadowOf(app).latestPopupWindow.isShowing)

        // With every score at 0, a new screen shows no-data and hides the list, so zero-score rows
        // are not listed.
        synchronized(server.state()) { teachers.forEach { it.asJsonObject.addProperty("score", 0) } }
        val empty = Robolectric.buildActivity(IntegralRankActivity::class.java).setup().get()
        waitFor { empty.findViewById<View>(R.id.no_data_layout).visibility == View.VISIBLE }
        assertEquals(View.GONE, empty.findViewById<View>(R.id.integral_recyclerview).visibility)
    }
}
