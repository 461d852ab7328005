/*
 * Loads one page of a class's message history for the logged-in teacher and returns it through an
 * OnHttpCallBack. The request body combines the caller's paging, msgType and classId with the
 * teacher id from AppContext. It is sent through RetrofitService on the io scheduler and observed
 * on the main thread. onNext sorts the response code: 200 passes the BaseBean on, 300 opens the
 * login dialog, and any other code reports the server message as a failure.
 */
package com.peltevia.teacher.mvp.model

import android.content.Context
import com.peltevia.teacher.AppContext
import com.peltevia.teacher.beans.BaseBean
import com.peltevia.teacher.beans.MessageHistoryBean
import com.peltevia.teacher.mvp.contracts.MessageHistoryContract
import com.peltevia.teacher.net.OkHttpUtils
import com.peltevia.teacher.net.OnHttpCallBack
import com.peltevia.teacher.net.ResultSubscriber
import com.peltevia.teacher.net.RetrofitService
import com.peltevia.teacher.utils.LoginDialogUtil
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class MessageHistoryModel : MessageHistoryContract.IMessageHistoryModel {
    override fun getMessageHistoryList(classId: String, msgType: Int, page: Int, size: Int, context: Context, callback: OnHttpCallBack<BaseBean<List<MessageHistoryBean>>>) {
        val map = HashMap<String, Any>()
        map["page"] = page
        map["size"] = size
        // The teacher id is read from the shared AppContext user at call time rather than taken as
        // a parameter.
        map["teacherId"] = AppContext.instance.userBean.id
        map["msgType"] = msgType
        map["classId"] = classId
        RetrofitService.init(context).getMessageHistoryList(OkHttpUtils.createRequestBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : ResultSubscriber<BaseBean<List<MessageHistoryBean>>>(callback, context) {
                    // For code 300 neither onSuccessful nor onFailed is called, so the caller gets
                    // no result for that request.
                    override fun onNext(baseBean: BaseBean<List<MessageHistoryBean>>) {
                        if (baseBean.code == 200) {
                            callback.onSuccessful(baseBean)
                        } else if (baseBean.code == 300) {
                            //需要登录
                            LoginDialogUtil.goLogin(context)
                        } else {
                            callback.onFailed(baseBean.message)
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                    }

                })
    }


}
