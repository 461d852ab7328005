/*
 * Interfaces for login by account and authentication code: the presenter requests a code and then
 * logs in with it, and the model runs both requests with a Context. The view gets a UserBean on
 * login, the code response as a BaseBean, or an error message.
 */
package com.peltevia.teacher.mvp.contracts

import android.content.Context

import com.peltevia.teacher.beans.BaseBean
import com.peltevia.teacher.beans.UserBean
import com.peltevia.teacher.net.OnHttpCallBack

class LoginContract {
    interface ILoginView {
        fun loginResult(userBean: UserBean)
        fun getAuthCodeResult(baseBean: BaseBean<String>)
        fun showError(msg: String)
    }

    interface ILoginModel {
        //登录
        fun login(userName: String, authCode: String, context: Context, callback: OnHttpCallBack<UserBean>)

        //获取验证码
        fun getAuthCode(account: String, context: Context, callback: OnHttpCallBack<BaseBean<String>>)
    }

    interface ILoginPresent {
        fun login(userName: String, authCode: String)
        fun getAuthCode(account: String)
    }
}
