package com.peltevia.teacher.mvp.present

import android.content.Context

import com.peltevia.teacher.beans.BaseBean
import com.peltevia.teacher.mvp.contracts.LogoutContract
import com.peltevia.teacher.mvp.model.LogoutModel
import com.peltevia.teacher.net.OnHttpCallBack
import com.peltevia.teacher.weight.SVProgressHUD.SVProgressHUD

class LogoutPresent(context: Context, iLogoutView: LogoutContract.ILogoutView) : LogoutContract.ILogoutPresent {

    val LogoutView = iLogoutView
    val LogoutModel: LogoutModel = LogoutModel()
    val context = context

    val svp = SVProgressHUD(context)

    /**
     * The dialog stays up for the whole request. Both success and failure dismiss it after
     * notifying the view.
     */
    override fun logout() {
        svp.setText("正在退出登录...")
        svp.show()
        LogoutModel.logout(context, object : OnHttpCallBack<BaseBean<String>> {
            override fun onSuccessful(userBean: BaseBean<String>) {
                LogoutView.logoutResult(userBean)
                svp.dismiss()
            }

            override fun onFailed(errorMsg: String) {
                LogoutView.showError(errorMsg)
                svp.dismiss()
            }
        })
    }



}
