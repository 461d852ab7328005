/*
 * Logs the user out through LogoutModel, showing a progress HUD with loading text while the
 * request runs. It passes either the response bean or the error message to the view, and dismisses
 * the HUD in both cases.
 */
package com.peltevia.teacher.mvp.present

import android.content.Context

import com.peltevia.teacher.beans.BaseBean
import com.peltevia.teacher.mvp.contracts.LogoutContract
import com.peltevia.teacher.mvp.model.LogoutModel
import com.peltevia.teacher.net.OnHttpCallBack
import com.peltevia.teacher.weight.SVProgressHUD.SVProgressHUD

class LogoutPresent(context: Context, iLogoutView: LogoutContract.ILogoutView) : LogoutContract.ILogoutPresent {

    val logoutView = iLogoutView
    val logoutModel: LogoutModel = LogoutModel()
    val context = context

    val svp = SVProgressHUD(context)

    override fun logout() {
        svp.setText("正在退出登录...")
        svp.show()
        logoutModel.logout(context, object : OnHttpCallBack<BaseBean<String>> {
            override fun onSuccessful(baseBean: BaseBean<String>) {
                logoutView.logoutResult(baseBean)
                svp.dismiss()
            }

            override fun onFailed(errorMsg: String) {
                logoutView.showError(errorMsg)
                svp.dismiss()
            }
        })
    }



}
