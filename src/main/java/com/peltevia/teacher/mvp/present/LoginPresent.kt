/*
 * Drives the login screen. Each call sets the loading text, shows one shared progress HUD and
 * forwards the request to LoginModel. When the model calls back, the presenter hands the result or
 * the error message to the view and then dismisses the HUD.
 */
package com.peltevia.teacher.mvp.present

import android.content.Context

import com.peltevia.teacher.beans.BaseBean
import com.peltevia.teacher.beans.UserBean
import com.peltevia.teacher.mvp.contracts.LoginContract
import com.peltevia.teacher.mvp.model.LoginModel
import com.peltevia.teacher.net.OnHttpCallBack
import com.peltevia.teacher.weight.SVProgressHUD.SVProgressHUD

class LoginPresent(context: Context, iLoginView: LoginContract.ILoginView) : LoginContract.ILoginPresent {

    val loginView = iLoginView
    val loginModel = LoginModel()
    val context = context

    /**
     * One HUD instance serves both login and getAuthCode, so overlapping calls share it and the
     * first one to finish dismisses it.
     */
    val svp = SVProgressHUD(context)

    override fun login(userName: String, authCode: String) {
        svp.setText("正在努力加载...")
        svp.show()
        loginModel.login(userName, authCode, context, object : OnHttpCallBack<UserBean> {
            override fun onSuccessful(userBean: UserBean) {
                loginView.loginResult(userBean)
                svp.dismiss()
            }

            override fun onFailed(errorMsg: String) {
                loginView.showError(errorMsg)
                svp.dismiss()
            }
        })
    }

    override fun getAuthCode(account: String) {
        svp.setText("正在获取验证码...")
        svp.show()
        loginModel.getAuthCode(account, context, object : OnHttpCallBack<BaseBean<String>> {
            // The whole BaseBean goes to the view unchecked, which leaves any check of its content
            // to the view.
            override fun onSuccessful(baseBean: BaseBean<String>) {
                loginView.getAuthCodeResult(baseBean)
                svp.dismiss()
            }

            override fun onFailed(errorMsg: String) {
                loginView.showError(errorMsg)
                svp.dismiss()
            }
        })
    }


}
