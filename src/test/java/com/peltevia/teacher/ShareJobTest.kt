/*
 * Checks the share popup that ShareUtils.init builds, for all five targets. When a target's
 * package is not installed, the click toasts "分享失败" and starts nothing. Once the package is
 * present, the click toasts "分享成功" and sends ACTION_SEND to that package. The text is the title,
 * the description and a link carrying the id, when given, the share type and the user id.
 */
package com.peltevia.teacher

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.view.View
import android.view.WindowManagerGlobal
import com.peltevia.teacher.mvp.view.PhotoViewActivity
import com.peltevia.teacher.utils.ShareUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class ShareJobTest : ServerTest() {
    /**
     * Pairs each popup button id with the name that prefixes its toast.
     */
    private val platforms = listOf(R.id.weixin_layout to "微信", R.id.weixin_circle_layout to "朋友圈", R.id.qq_layout to "QQ",
            R.id.qq_zone_layout to "QQ空间", R.id.sina_layout to "新浪微博")
    /**
     * Two pairs of targets share a package, so three installs cover all five.
     */
    private val packages = mapOf("微信" to "com.tencent.mm", "朋友圈" to "com.tencent.mm", "QQ" to "com.tencent.mobileqq",
            "QQ空间" to "com.tencent.mobileqq", "新浪微博" to "com.sina.weibo")

    @Test
    fun eachPlatformFailsWithoutItsAppAndSendsTheLinkWithIt() {
        login()
        val intent = Intent(app, PhotoViewActivity::class.java).putExtra("url", "upload/p.png").putExtra("type", 7).putExtra("id", "3")
        val activity = Robolectric.buildActivity(PhotoViewActivity::class.java, intent).setup().get()
        val root = activity.findViewById<View>(R.id.root_view)
        // Builds a fresh popup for every share and clicks the button in the newest window.
        fun share(id: String?, platform: Int) {
            ShareUtils.init(activity, "标题", "描述", id, root, 7)
            WindowManagerGlobal.getInstance().windowViews.last().findViewById<View>(platform).performClick()
        }

        for ((platform, name) in platforms) {
            share("9", platform)
            assertEquals("$name 分享失败", ShadowToast.getTextOfLatestToast())
            // null here shows the failed share started no activity.
            assertNull(shadowOf(activity).nextStartedActivity)
        }
        // toSet avoids installing the same package twice.
        for (pkg in packages.values.toSet()) shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = pkg; applicationInfo = ApplicationInfo().apply { packageName = pkg }
        })
        for ((platform, name) in platforms) {
            share("9", platform)
            assertEquals("$name 分享成功", ShadowToast.getTextOfLatestToast())
            val sent = shadowOf(activity).nextStartedActivity
            assertEquals(listOf(Intent.ACTION_SEND, packages[name]), listOf(sent.action, sent.`package`))
            // Lines are joined with newlines. The link ends with id 9, hasSubcribe=0, the
            // shareType passed to init and the logged-in user t1.
            assertEquals("标题\n描述\nhttp://share.example/out/share?id=9&hasSubcribe=0&shareType=7&userId=t1", sent.getStringExtra(Intent.EXTRA_TEXT))
        }
        share(null, R.id.qq_layout) // no id: the link leaves it out
        assertEquals("标题\n描述\nhttp://share.example/out/share?hasSubcribe=0&shareType=7&userId=t1",
                shadowOf(activity).nextStartedActivity.getStringExtra(Intent.EXTRA_TEXT))
    }
}
