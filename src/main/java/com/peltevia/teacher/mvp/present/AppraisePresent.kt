/*
 * Submits an attendance appraisal and a job appraisal for one user through AppraiseModel. A
 * progress overlay stays up while the request runs, and the view then gets either the server's
 * BaseBean or the error message.
 */
package com.peltevia.teacher.mvp.present

import android.content.Context

import com.peltevia.teacher.beans.BaseBean
import com.peltevia.teacher.mvp.contracts.AppraiseContract
import com.peltevia.teacher.mvp.model.AppraiseModel
import com.peltevia.teacher.net.OnHttpCallBack
import com.peltevia.teacher.weight.SVProgressHUD.SVProgressHUD

class AppraisePresent(val context: Context, iAppraiseView: AppraiseContract.IAppraiseView) : AppraiseContract.IAppraisePresent {

    val appraiseView: AppraiseContract.IAppraiseView = iAppraiseView
    val appraiseModel: AppraiseModel = AppraiseModel()
    val svp = SVProgressHUD(context)
    /**
     * The overlay is shown before the request and dismissed in both callbacks, so every call ends
     * with it hidden whichever way the request finishes. The view is told the outcome just before
     * the dismiss.
     */
    override fun appraise(attendRemark:String,attendStar:Int,jobRemark:String,jobStar:Int,userId: String) {
        svp.text = "正在提交评价..."
        svp.show()
        appraiseModel.appraise(attendRemark,attendStar,jobRemark,jobStar,userId, context, object : OnHttpCallBack<BaseBean<String>> {
            override fun onSuccessful(baseBean: BaseBean<String>) {
                appraiseView.appraiseResult(baseBean)
                svp.dismiss()
            }

            override fun onFailed(errorMsg: String) {
                appraiseView.showError(errorMsg)
                svp.dismiss()
            }
        })
    }

}
