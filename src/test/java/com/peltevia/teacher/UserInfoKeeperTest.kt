/*
 * Checks UserInfoKeeper's stored user. A null context reads null, and a fresh store reads a bean
 * with empty fields. Score and avatar updates change only their own field, and null writes leave
 * the stored user unchanged. clearInfo empties the fields but still returns a bean.
 */
package com.peltevia.teacher

import com.google.gson.Gson
import com.peltevia.teacher.beans.UserBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class UserInfoKeeperTest : ServerTest() {
    @Test
    fun keepsTheWholeUserAndChangesOnlyScoreOrAvatar() {
        assertNull(UserInfoKeeper.readUserInfo(null))
        // A fresh store returns a bean rather than null, with its token unset.
        assertNull(UserInfoKeeper.readUserInfo(app)!!.appToken)
        // The score can be updated even before any user is written.
        UserInfoKeeper.updateUserScore(app, 7)
        assertEquals(7, UserInfoKeeper.readUserInfo(app)!!.score)

        val user = Gson().fromJson("""{"id":"t1","appToken":"tok","userName":"李红","imgUrl":"a.png","score":320}""", UserBean::class.java)
        UserInfoKeeper.writeUserInfo(app, user)
        // A null user and a null avatar leave the stored values as they were. The final read keeps
        // the written id, token and name, with score 500 and avatar upload/b.png.
        UserInfoKeeper.writeUserInfo(app, null)
        UserInfoKeeper.updateUserScore(app, 500)
        UserInfoKeeper.writeAvatar(app, null)
        UserInfoKeeper.writeAvatar(app, "upload/b.png")
        val read = UserInfoKeeper.readUserInfo(app)!!
        assertEquals(listOf("t1", "tok", "李红", "upload/b.png", 500), listOf(read.id, read.appToken, read.userName, read.imgUrl, read.score))

        UserInfoKeeper.clearInfo(app)
        // After clearInfo, a bean still comes back, with id null.
        assertNull(UserInfoKeeper.readUserInfo(app)!!.id)
    }
}
