/*
 * Checks the app's network error handling. An expired login token makes the app show the expiry
 * toast, clear the saved and in-memory token and restart at the login screen with a cleared task.
 * A model's callback gets code-200 answers as successes and other codes as failures.
 * `ResultSubscriber` turns each kind of exception into a user-facing message. Tokens are expired
 * by deleting them from the server's token map, so the next authenticated request is refused.
 */
package com.peltevia.teacher

import android.content.Intent
import com.peltevia.teacher.beans.BaseBean
import com.peltevia.teacher.beans.MessageHistoryBean
import com.peltevia.teacher.mvp.model.MessageHistoryModel
import com.peltevia.teacher.mvp.view.LoginActivity
import com.peltevia.teacher.mvp.view.MainActivity
import com.peltevia.teacher.net.DataThrowable
import com.peltevia.teacher.net.OnHttpCallBack
import com.peltevia.teacher.net.ResultSubscriber
import okhttp3.MediaType
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import retrofit2.Response
import retrofit2.adapter.rxjava.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class ExpiryJobTest : ServerTest() {
    private fun expire(token: String) = synchronized(server.state()) { server.state().getAsJsonObject("tokens").remove(token) }

    /**
     * Expiry must clear both the stored user info and the application's current user bean, and
     * open login with `FLAG_ACTIVITY_CLEAR_TASK` so no earlier screen survives.
     */
    private fun assertSentToLogin() {
        assertTrue(ShadowToast.showedToast("登录已过期，请重新登录"))
        assertNull(UserInfoKeeper.readUserInfo(app)!!.appToken)
        assertNull(app.userBean.appToken)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, intent.component!!.className)
        assertTrue(intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }

    @Test
    fun anExpiredTokenSendsTheUserToLogin() {
        expire(login().appToken)
        // Opening the main screen makes its first authenticated request, which meets the expired
        // token.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        waitFor { ShadowToast.showedToast("登录已过期，请重新登录") }
        assertSentToLogin()
    }

    @Test
    fun aModelPassesCode200ReportsOtherCodesAndSendsCode300ToLogin() {
        val token = login().appToken
        var ok: BaseBean<List<MessageHistoryBean>>? = null
        var failed: String? = null
        val callback = object : OnHttpCallBack<BaseBean<List<MessageHistoryBean>>> {
            override fun onSuccessful(t: BaseBean<List<MessageHistoryBean>>) { ok = t }
            override fun onFailed(s: String) { failed = s }
        }
        MessageHistoryModel().getMessageHistoryList("c101", 1, 1, 10, app, callback)
        waitFor { ok != null }
        assertEquals(200, ok!!.code)
        assertTrue(ok!!.data.isNotEmpty())
        // An unknown class makes the server answer with a non-200 code, whose message reaches
        // `onFailed` unchanged.
        MessageHistoryModel().getMessageHistoryList("c999", 1, 1, 10, app, callback)
        waitFor { failed != null }
        assertEquals("班级不存在", failed)

        ok = null; failed = null
        expire(token)
        MessageHistoryModel().getMessageHistoryList("c101", 1, 1, 10, app, callback)
        waitFor { ShadowToast.showedToast("登录已过期，请重新登录") }
        assertSentToLogin()
        // On expiry neither callback fires: the expiry path replaces the normal success and
        // failure reporting.
        assertEquals(null, ok ?: failed)
    }

    @Test
    fun resultSubscriberTurnsErrorsIntoMessages() {
        fun message(e: Throwable): String? {
            var msg: String? = null
            // The callback fails the test on success, so only the mapped error message is
            // captured.
            ResultSubscriber<Any>(object : OnHttpCallBack<Any> {
                override fun onSuccessful(t: Any) = throw AssertionError()
                override fun onFailed(s: String) { msg = s }
            }, app).onError(e)
            return msg
        }
        fun http(code: Int, body: String) =
            HttpException(Response.error<Any>(code, ResponseBody.create(MediaType.parse("application/json"), body)))
        // A JSON body's `meta.message` is used for 404. For 500 the body is not read (it is HTML
        // here), for 401 a fixed re-login message is used, and 403 gets a generic retry message
        // even though its body has a message.
        assertEquals("接口不存在", message(http(404, """{"meta":{"message":"接口不存在"}}""")))
        assertEquals("服务器出错", message(http(500, "<html>bad gateway</html>")))
        assertEquals("你的账号在其他地方登录了，请重新登录", message(http(401, "{}")))
        assertEquals("访问失败，请稍后重试", message(http(403, """{"meta":{"message":"禁止"}}""")))
        // Connection refused and unknown host share the "network off" message, a timeout has its
        // own, an app-level error passes its text through, and anything else gets the
        // unknown-error text.
        assertEquals("网络断开,请打开网络!", message(ConnectException()))
        assertEquals("网络连接超时!!", message(SocketTimeoutException()))
        assertEquals("网络断开,请打开网络!", message(UnknownHostException()))
        assertEquals("验证码错误", message(DataThrowable("验证码错误")))
        assertEquals("发生未知错误", message(IllegalStateException()))
    }
}
