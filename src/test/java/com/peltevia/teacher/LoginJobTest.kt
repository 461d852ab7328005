/*
 * Checks the login screen: phone validation, the 60-second countdown on the code button, rejection
 * of a wrong code and the effects of a correct login. A successful login saves the user, sets the
 * push alias and opens the main screen. The server's `lastCode` gives the code it issued for a
 * number, and the same value is used to log in.
 */
package com.peltevia.teacher

import android.os.Looper
import android.widget.Button
import android.widget.EditText
import com.peltevia.teacher.mvp.view.LoginActivity
import com.peltevia.teacher.mvp.view.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

class LoginJobTest : ServerTest() {
    /**
     * Built lazily on first use, so each case gets its own login activity only when it touches a
     * view.
     */
    private val login by lazy { Robolectric.buildActivity(LoginActivity::class.java).setup().get() }
    private val phone get() = login.findViewById<EditText>(R.id.account_tv)
    private val code get() = login.findViewById<EditText>(R.id.auth_code_tv)
    private val getCode get() = login.findViewById<Button>(R.id.get_code_btn)

    @Test
    fun authCodeIsMadeAndTheButtonCountsDown() {
        // Ten digits fail the phone check, so no code is requested.
        phone.setText("1380013800")
        getCode.performClick()
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast())
        phone.setText("13800138000")
        getCode.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "操作成功" }
        // The server issues a five-digit code.
        assertEquals(5, server.lastCode("13800138000").length)
        fun left() = getCode.text.toString().removeSuffix("秒后重新获取").toInt()
        val first = left()
        // Counting may already have ticked once or twice by the time the label is read, so any
        // value from 58 to 60 is accepted. The button stays unclickable while counting.
        assertTrue(first in 58..60 && !getCode.isClickable)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertEquals(first - 10, left())
        // 10 + 51 s passes the full 60-second countdown, after which the label resets and the
        // button is clickable again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(51))
        assertEquals("发送验证码", getCode.text.toString())
        assertTrue(getCode.isClickable)
    }

    @Test
    fun logInSavesTheUserSetsTheAliasAndOpensMain() {
        phone.setText("13800138000")
        getCode.performClick()
        waitFor { server.lastCode("13800138000") != null }
        // A five-digit code that is not the issued one is refused, and no token is saved.
        code.setText("00000")
        login.findViewById<Button>(R.id.login_btn).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        assertNull(UserInfoKeeper.readUserInfo(app)!!.appToken)

        code.setText(server.lastCode("13800138000"))
        login.findViewById<Button>(R.id.login_btn).performClick()
        waitFor { login.isFinishing }
        assertEquals(MainActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
        val token = UserInfoKeeper.readUserInfo(app)!!.appToken
        // The saved token must be one the server maps to the teacher's id, t1.
        synchronized(server.state()) { assertEquals("t1", server.state().getAsJsonObject("tokens")[token].asString) }
        assertEquals(token, app.userBean.appToken)
        assertEquals("李红", app.userBean.userName)
        // The push alias is set to the user id, checked through the log line written under that
        // tag.
        assertEquals("setAlias #1: t1", ShadowLog.getLogsForTag("JPushInterface").last().msg)
    }

    @Test
    fun isMobileTakesElevenDigitsStartingWith13457or8() {
        // Valid numbers have 11 digits, start with 1, and have 3, 4, 5, 7 or 8 second. The failing
        // cases cover empty input, 10 and 12 digits, second digits 2, 6 and 9, a leading 2 and a
        // letter.
        for (ok in listOf("13800138000", "14700000000", "15900001111", "17012345678", "18612345678"))
            assertTrue(ok, login.isMobile(ok))
        for (bad in listOf("", "1380013800", "138001380001", "12800138000", "16612345678", "19912345678", "23800138000", "1380013800a"))
            assertTrue(bad, !login.isMobile(bad))
    }
}
