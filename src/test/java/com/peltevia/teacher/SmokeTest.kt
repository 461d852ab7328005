package com.peltevia.teacher

import android.os.Looper
import com.peltevia.teacher.mvp.view.GuideActivity
import com.peltevia.teacher.mvp.view.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SmokeTest {
    @Test
    fun splash() {
        val c = Robolectric.buildActivity(SplashActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500))
        val next = shadowOf(c.get()).nextStartedActivity
        assertEquals(GuideActivity::class.java.name, next.component!!.className)
    }
}
