/*
 * Checks the three-page first-run guide. The row of dots below the pager marks the current page,
 * follows both swipes and taps on a dot, and hides on the last page. The entry button on the last
 * page opens the login screen and finishes the guide.
 */
package com.peltevia.teacher

import android.os.Looper
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.peltevia.teacher.mvp.view.GuideActivity
import com.peltevia.teacher.mvp.view.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class GuideJobTest : ServerTest() {
    @Test
    fun dotsFollowThePagesAndTheLastPageOpensLogin() {
        val guide = Robolectric.buildActivity(GuideActivity::class.java).setup().get()
        val pager = guide.findViewById<ViewPager>(R.id.viewPager_guide)
        val dots = guide.findViewById<LinearLayout>(R.id.linearLayout_guide)
        // Returns the indices of dots whose background came from the focused-dot drawable, so
        // exactly one entry means exactly one dot is highlighted.
        fun focused() = (0 until dots.childCount).filter {
            shadowOf(dots.getChildAt(it).background).createdFromResId == R.drawable.point_focured
        }
        assertEquals(3, pager.adapter!!.count)
        assertEquals(listOf(0), focused())
        pager.currentItem = 1
        assertEquals(listOf(1), focused())
        dots.getChildAt(2).performClick()
        assertEquals(2, pager.currentItem)
        assertEquals(listOf(2), focused())
        // On the last page the dots are hidden but keep their space (`INVISIBLE`), and going back
        // to page 0 shows them again.
        assertEquals(View.INVISIBLE, dots.visibility)
        dots.getChildAt(0).performClick()
        assertEquals(listOf(0), focused())
        assertEquals(View.VISIBLE, dots.visibility)

        pager.currentItem = 2
        shadowOf(Looper.getMainLooper()).idle()
        // Only the last page's layout has a child, the entry button, so the first page view with
        // children is that page.
        val enter = (0 until pager.childCount).map { pager.getChildAt(it) as LinearLayout }
            .first { it.childCount > 0 }.getChildAt(0) as TextView
        assertEquals("立即体验", enter.text.toString())
        enter.performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(guide).nextStartedActivity.component!!.className)
        assertEquals(true, guide.isFinishing)
    }
}
