/*
 * Stores one user record as a Gson-serialized JSON string under a single key in a private
 * SharedPreferences file, and lets callers replace it, change its score or avatar, read it back,
 * or wipe the file. The score and avatar methods read the stored JSON and decode it, or start from
 * an empty UserBean when nothing decodes. They then change one field and write the whole object
 * back with a synchronous commit. Each write replaces the full record, so a later writeUserInfo
 * discards an earlier score or avatar change.
 */
package com.peltevia.teacher

import android.content.Context
import android.content.SharedPreferences

import com.google.gson.Gson
import com.peltevia.teacher.beans.UserBean

object UserInfoKeeper {
    /**
     * Name of the preferences file used by every method here; renaming it leaves records already
     * saved under the old name unread.
     */
    private var PREFERENCES_NAME = "peltevia_userInfo"
    private var INFO = "info"

    /**
     * 保存用户信息
     * info 用户对象
     */
    fun writeUserInfo(context: Context?, info: UserBean?) {
        // A null context or null info makes the call do nothing, so any existing record stays as
        // it is.
        if (context != null && info != null) {
            val pref = context.getSharedPreferences(
                    PREFERENCES_NAME, Context.MODE_PRIVATE
            )
            val editor = pref.edit()
            val gson = Gson()
            val userInfo = gson.toJson(info)
            editor.putString(INFO, userInfo)
            // commit() writes synchronously and blocks the calling thread until the write is done.
            editor.commit()
        }
    }

    /**
     * 更新用户积分
     * score 用户积分
     */
    fun updateUserScore(context: Context, score: Int) {
        val pref = context.getSharedPreferences(
                PREFERENCES_NAME, Context.MODE_PRIVATE
        )
        val editor = pref.edit()
        val gson = Gson()
        val userInfo = pref.getString(INFO, "")
        // With no record saved, the default "" decodes to null, which the next branch turns into a
        // blank UserBean so the score can still be stored.
        var info = gson.fromJson<UserBean>(userInfo, UserBean::class.java)
        if (info == null) {
            info = UserBean()
        }
        info.score = score
        editor.putString(INFO, gson.toJson(info))
        editor.commit()
    }

    /**
     * 更新头像
     * avatarUrl 头像地址
     */
    fun writeAvatar(context: Context, avatarUrl: String?) {
        // A null URL leaves the stored record untouched.
        if (avatarUrl != null) {
            val pref = context.getSharedPreferences(
                    PREFERENCES_NAME, Context.MODE_PRIVATE
            )
            val editor = pref.edit()
            val gson = Gson()
            val userInfo = pref.getString(INFO, "")
            var info = gson.fromJson<UserBean>(userInfo, UserBean::class.java)
            if (info == null) {
                info = UserBean()
            }
            info.imgUrl = avatarUrl
            editor.putString(INFO, gson.toJson(info))
            editor.commit()
        }
    }

    /**
     * 读取用户信息
     */
    @JvmStatic
    fun readUserInfo(context: Context?): UserBean? {
        // With a non-null context this never returns null: an empty store yields a fresh UserBean,
        // so a missing record cannot be detected by a null check.
        return if (context == null) {
            null
        } else {
            val pref = context.getSharedPreferences(
                    PREFERENCES_NAME, Context.MODE_PRIVATE
            )
            val userInfo = pref.getString(INFO, "")
            val gson = Gson()
            var info = gson.fromJson<UserBean>(userInfo, UserBean::class.java)
            if (info == null) {
                info = UserBean()
            }
            info
        }
    }

    /**
     * 清除用户信息
     */
    fun clearInfo(context: Context?) {
        if (context != null) {
            val pref = context.getSharedPreferences(
                    PREFERENCES_NAME, Context.MODE_PRIVATE
            )
            val editor = pref.edit()
            // clear() removes every key in this preferences file, not only the info entry.
            editor.clear()
            editor.commit()
        }
    }
}
