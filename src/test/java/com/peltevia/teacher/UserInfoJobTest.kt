/*
 * Opens the profile as the seeded teacher at index 2 of teachers. Empty fields read "未知". The
 * avatar tap opens the gallery picker, where a real image is picked. The test waits until the
 * server record and AppContext hold the same new imgUrl, then checks the uploaded bytes and the
 * stored user.
 */
package com.peltevia.teacher

import android.Manifest
import android.os.Environment
import android.view.View
import android.widget.GridView
import android.widget.TextView
import com.peltevia.teacher.mvp.view.UserInfoActivity
import com.yancy.gallerypick.activity.GalleryPickActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.URL

class UserInfoJobTest : ServerTest() {
    @Test
    fun profileShowsUnknownWhereEmptyAndAPickedAvatarIsUploadedAndSaved() {
        login("18612345678")
        val info = Robolectric.buildActivity(UserInfoActivity::class.java).setup().get()
        val text = { id: Int -> info.findViewById<TextView>(id).text.toString() }
        // Age, birthday and gender are empty for this teacher, so each shows "未知".
        assertEquals(listOf("王芳", "未知", "未知", "未知", "18612345678", "实验小学"),
                listOf(R.id.user_name_tv, R.id.user_age_tv, R.id.user_birthday_tv, R.id.user_gender_tv,
                        R.id.user_phone_tv, R.id.user_school_tv).map(text))

        val png = File(Environment.getExternalStorageDirectory(), "Pictures/me.png")
        png.parentFile!!.mkdirs()
        // Copies a real drawable, resolved from the module directory, into external Pictures so
        // that the picker has an image to list.
        File("src/main/res/drawable/teacher_info_icon.png").copyTo(png)
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        info.findViewById<View>(R.id.user_avatar_iv).performClick()
        // The picker is built from the intent the avatar tap started.
        val picker = Robolectric.buildActivity(GalleryPickActivity::class.java, shadowOf(info).nextStartedActivity).setup().get()
        shadowOf(picker.findViewById<GridView>(com.yancy.gallerypick.R.id.gallery_grid)).performItemClick(0)

        var url = ""
        waitFor {
            // url is kept outside the lambda for the byte check. The wait needs both a non-empty
            // server value and the same value in AppContext's user.
            url = synchronized(server.state()) { server.state().getAsJsonArray("teachers")[2].asJsonObject["imgUrl"].asString }
            url.isNotEmpty() && AppContext.instance.userBean.imgUrl == url
        }
        assertArrayEquals(png.readBytes(), URL("http://localhost:8080/$url").readBytes())
        // The new avatar is also persisted through UserInfoKeeper.
        assertEquals(url, UserInfoKeeper.readUserInfo(app)!!.imgUrl)
    }
}
