/*
 * Interfaces for logging out: the presenter's logout takes no arguments, the model needs only a
 * Context and callback, and the view receives the BaseBean result or an error.
 */
package com.peltevia.teacher.mvp.contracts

import android.content.Context

import com.peltevia.teacher.beans.BaseBean
import com.peltevia.teacher.net.OnHttpCallBack

class LogoutContract {
    interface ILogoutView {
        fun logoutResult(baseBean: BaseBean<String>)
        fun showError(msg: String)
    }

    interface ILogoutModel {
        //退出登录
        fun logout(context: Context, callback: OnHttpCallBack<BaseBean<String>>)
    }

    interface ILogoutPresent {
        fun logout()
    }
}
