/*
 * Exercises the main screen: the paged class list with pull-to-refresh, the banner that opens a
 * web page with a share popup, and the side drawer with its entries and back-key handling. `pull`
 * fakes a finger drag on the list. `settle` repeatedly advances the clock and draws the window,
 * because the drawer only moves during drawing. The server state is edited between steps so a
 * refresh can be told apart from cached data.
 */
package com.peltevia.teacher

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.aspsine.irecyclerview.IRecyclerView
import com.peltevia.teacher.bannerview.SimpleImageBanner
import com.peltevia.teacher.mvp.view.ClassDetailActivity
import com.peltevia.teacher.mvp.view.IntegralRankActivity
import com.peltevia.teacher.mvp.view.MainActivity
import com.peltevia.teacher.mvp.view.UserInfoActivity
import com.peltevia.teacher.mvp.view.WebActivity
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

class MainScreenJobTest : ServerTest() {
    private fun start(): MainActivity {
        login()
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /**
     * Reads only the children currently laid out, skipping children without a class-name view,
     * such as headers.
     */
    private fun classNames(rv: RecyclerView) = (0 until rv.childCount).map { rv.getChildAt(it) }
            .mapNotNull { it.findViewById<TextView>(R.id.class_name_tv)?.text?.toString() }

    /** A finger pulls the list down from its top. */
    private fun pull(rv: IRecyclerView) {
        val t = SystemClock.uptimeMillis()
        // Down at y=10, then a move to y=400 and release, so the 390-pixel drag is long enough to
        // trigger a refresh. All events share one timestamp.
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 400f, MotionEvent.ACTION_UP to 400f))
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 50f, y, 0))
    }

    /** Runs the drawer's slide: the drag helper moves on each drawing pass. */
    private fun settle(main: MainActivity) {
        val canvas = Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))
        // 40 passes of 20 ms each give the slide 800 ms of time, with a draw after each step.
        repeat(40) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            main.window.decorView.draw(canvas)
        }
    }

    @Test
    fun classListPagesRefreshesAndOpensAClass() {
        val main = start()
        val fragment = main.mainFragment
        val rv = main.findViewById<IRecyclerView>(R.id.main_rv)
        // The first page holds 10 classes, and scrolling far down loads a second page that brings
        // the total to 13.
        waitFor { fragment.mainList.size == 10 }
        assertEquals("三年级(1)班", classNames(rv).first())

        rv.scrollBy(0, 100000)
        waitFor { fragment.mainList.size == 13 }
        rv.scrollBy(0, 100000)
        assertEquals("六年级(3)班", classNames(rv).last())

        synchronized(server.state()) {
            // Renames the first class on the server, so only a real reload can show the new name.
            server.state().getAsJsonArray("classes")[0].asJsonObject.addProperty("className", "(一)班")
        }
        // The pull only counts as a refresh when the list is at its top, so it is scrolled back
        // first and idled to lay out.
        rv.scrollToPosition(0)
        shadowOf(Looper.getMainLooper()).idle()
        pull(rv)
        // The refresh replaces the list with the first page again, back to 10 items, and shows the
        // changed name.
        waitFor { fragment.mainList.size == 10 }
        assertEquals("三年级(一)班", classNames(rv).first())

        // The assertions show that child 2 is the row of class c101. Its click passes both the id
        // and the refreshed name to the class screen.
        rv.getChildAt(2).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(ClassDetailActivity::class.java.name, intent.component!!.className)
        assertEquals("c101", intent.getStringExtra("classId"))
        assertEquals("三年级(一)班", intent.getStringExtra("className"))
    }

    @Test
    fun bannerOpensItsPageWithShare() {
        val main = start()
        val pager = main.findViewById<SimpleImageBanner>(R.id.viewflow).viewPager
        // Banner pages are only clickable once their views exist, so the test waits for the
        // pager's children.
        waitFor { pager.childCount > 0 }
        pager.getChildAt(0).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals("http://localhost:8080/page/1", intent.getStringExtra("URL"))
        val web = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
        assertEquals("http://localhost:8080/page/1", shadowOf(web.findViewById<WebView>(R.id.newsdetails_webview)).lastLoadedUrl)
        web.findViewById<View>(R.id.rightIV).performClick()
        // The share icon opens a popup window, found through the application's shadow.
        val pop = shadowOf(app).latestPopupWindow
        assertTrue(pop.isShowing)
        assertNotNull(pop.contentView.findViewById(R.id.weixin_layout))
    }

    @Test
    fun drawerShowsTheUserOpensEntriesAndClosesOnBack() {
        val main = start()
        assertEquals("李红", main.findViewById<TextView>(R.id.user_name_tv).text)
        assertEquals("电话号码：13800138000", main.findViewById<TextView>(R.id.user_phone_tv).text)
        val drawer = main.findViewById<DrawerLayout>(R.id.activity_main_dl)
        main.findViewById<View>(R.id.return_iv).performClick()
        settle(main)
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT))
        main.findViewById<View>(R.id.user_avatar_img).performClick()
        // Each drawer entry opens its screen and also closes the drawer, as the `settle` after the
        // second entry shows.
        assertEquals(UserInfoActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        main.findViewById<View>(R.id.integral_rank_layout).performClick()
        assertEquals(IntegralRankActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        settle(main)
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT))

        main.findViewById<View>(R.id.return_iv).performClick()
        settle(main)
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT))
        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        // With the drawer open, back only closes it and shows no exit toast.
        main.dispatchKeyEvent(back)
        settle(main)
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT))
        assertNotEquals("再按一次退出", ShadowToast.getTextOfLatestToast())
        // With the drawer closed, the first back shows the press-again toast and does not finish
        // the screen.
        main.dispatchKeyEvent(back)
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
    }
}
