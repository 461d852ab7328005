/*
 * Base for the server-backed tests. Before each test it starts a SchoolServer on port 8080 from
 * the seed file, and after each test it stops it, so every test begins from the same data. waitFor
 * pumps the main looper until a condition holds or ten seconds pass. login runs the app's own
 * two-step code and login flow, so the user is stored the way the screens expect.
 */
package com.peltevia.teacher

import android.os.Looper
import com.peltevia.teacher.beans.BaseBean
import com.peltevia.teacher.beans.UserBean
import com.peltevia.teacher.mvp.model.LoginModel
import com.peltevia.teacher.net.OnHttpCallBack
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import schoolserver.SchoolServer

/** Runs each test against a fresh school-server stand-in on the app's base_url (localhost:8080). */
@RunWith(RobolectricTestRunner::class)
abstract class ServerTest {
    lateinit var server: SchoolServer
    /**
     * A getter, so each read returns the current AppContext.instance.
     */
    val app: AppContext get() = AppContext.instance

    @Before
    fun startServer() {
        // The port must match the app's base_url.
        server = SchoolServer.start(8080, "stubs/server/seed.json")
    }

    @After
    fun stopServer() {
        server.stop()
    }

    /** Runs the main looper until done() holds: the app's requests answer from OkHttp threads. */
    fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!done()) {
            // Past the ten-second deadline, check throws an IllegalStateException with "timed
            // out".
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            // The sleep gives OkHttp threads time to answer before the next idle.
            Thread.sleep(10)
        }
        // Runs anything posted by the callback that made done() true.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Logs in through the app's LoginModel, which saves the user in UserInfoKeeper and AppContext. */
    fun login(phone: String = "13800138000"): UserBean {
        var user: UserBean? = null
        val model = LoginModel()
        model.getAuthCode(phone, app, object : OnHttpCallBack<BaseBean<String>> {
            override fun onSuccessful(t: BaseBean<String>) {
                // Logs in with the code the server last issued for this phone, so the code request
                // must succeed first.
                model.login(phone, server.lastCode(phone), app, object : OnHttpCallBack<UserBean> {
                    override fun onSuccessful(t: UserBean) { user = t }
                    override fun onFailed(s: String) = throw AssertionError(s)
                })
            }
            override fun onFailed(s: String) = throw AssertionError(s)
        })
        // user is set only in the inner callback. A failure in either step throws AssertionError
        // from its callback.
        waitFor { user != null }
        return user!!
    }
}
