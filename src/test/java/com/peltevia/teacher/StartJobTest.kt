/*
 * Launches the splash three times and checks where it routes. The first launch goes to the guide
 * and clears the isFirst flag. The next goes to login, and after login it goes to the main screen,
 * with exactly one push alias log for t1.
 */
package com.peltevia.teacher

import android.content.Context
import android.os.Looper
import com.peltevia.teacher.mvp.view.GuideActivity
import com.peltevia.teacher.mvp.view.LoginActivity
import com.peltevia.teacher.mvp.view.MainActivity
import com.peltevia.teacher.mvp.view.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.time.Duration

class StartJobTest : ServerTest() {
    private fun splashOpens(): String {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Advances the clock 2100 ms so that the splash's delayed navigation runs. A longer delay
        // would leave nextStartedActivity null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        return shadowOf(splash).nextStartedActivity.component!!.className
    }

    @Test
    fun firstLaunchOpensGuideThenLoginThenMainOnceLoggedIn() {
        assertEquals(GuideActivity::class.java.name, splashOpens())
        // The flag in teacher_config becomes false on the first launch, which is why the second
        // launch skips the guide.
        assertEquals(false, app.getSharedPreferences("teacher_config", Context.MODE_PRIVATE).getBoolean("isFirst", true))
        assertEquals(LoginActivity::class.java.name, splashOpens())
        login()
        assertEquals(MainActivity::class.java.name, splashOpens())
        // single() means that over all three launches the alias is set once, only after login.
        assertEquals("setAlias #1: t1", ShadowLog.getLogsForTag("JPushInterface").single().msg)
    }
}
