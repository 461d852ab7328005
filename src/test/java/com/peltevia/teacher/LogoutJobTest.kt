/*
 * Checks that confirming logout in the main screen's dialog ends the token on the server, clears
 * the stored and in-memory user token and opens only the login screen.
 */
package com.peltevia.teacher

import android.widget.Button
import com.peltevia.teacher.mvp.view.LoginActivity
import com.peltevia.teacher.mvp.view.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class LogoutJobTest : ServerTest() {
    @Test
    fun confirmedLogoutEndsTheTokenClearsTheUserAndOpensLogin() {
        val token = login().appToken
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<android.view.View>(R.id.logout_layout).performClick()
        // `single` asserts that exactly one shown dialog has its negative button labelled as the
        // exit choice, and that button is the one tapped.
        ShadowDialog.getShownDialogs().map { it.findViewById<Button>(R.id.dialog_negative_btn) }
            .single { it.text == "退出" }.performClick()
        waitFor { ShadowToast.showedToast("退出登录成功") }
        synchronized(server.state()) { assertEquals(false, server.state().getAsJsonObject("tokens").has(token)) }
        assertNull(UserInfoKeeper.readUserInfo(app)!!.appToken)
        assertNull(app.userBean.appToken)
        // Drains every activity the main screen started, so the list also proves that login is the
        // only one.
        val opened = generateSequence { shadowOf(main).nextStartedActivity }.map { it.component!!.className }.toList()
        assertEquals(listOf(LoginActivity::class.java.name), opened)
    }
}
