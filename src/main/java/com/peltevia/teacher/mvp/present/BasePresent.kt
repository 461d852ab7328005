/*
 * Asks BaseModel for version information while a progress overlay is up, then passes the
 * UpdateBean or the error text to the base view.
 */
package com.peltevia.teacher.mvp.present

import android.content.Context

import com.peltevia.teacher.beans.UpdateBean
import com.peltevia.teacher.mvp.contracts.BaseContract
import com.peltevia.teacher.mvp.model.BaseModel
import com.peltevia.teacher.net.OnHttpCallBack
import com.peltevia.teacher.weight.SVProgressHUD.SVProgressHUD

class BasePresent(val context: Context, iBaseView: BaseContract.IBaseView) : BaseContract.IBasePresent{

    val baseView: BaseContract.IBaseView = iBaseView
    val baseModel: BaseModel = BaseModel()
    val svp = SVProgressHUD(context)
    /**
     * Both outcomes report to the view first and then dismiss the overlay. What to do with the
     * UpdateBean is left entirely to the view's baseResult.
     */
    override fun checkUpdate() {
        svp.text ="正在检查版本信息..."
        svp.show()
        baseModel.checkUpdate(context, object : OnHttpCallBack<UpdateBean> {
            override fun onSuccessful(updateBean: UpdateBean) {
                baseView.baseResult(updateBean)
                svp.dismiss()
            }

            override fun onFailed(errorMsg: String) {
                baseView.showError(errorMsg)
                svp.dismiss()
            }
        })
    }

}
