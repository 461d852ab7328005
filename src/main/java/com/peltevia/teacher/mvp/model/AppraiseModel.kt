/*
 * Sends a teacher's appraisal, made of an attendance remark and star pair and a job remark and
 * star pair, to the server, and reports the reply through the given callback. The request runs on
 * RxJava's io scheduler and the reply is handled on the Android main thread, so the callback may
 * update views directly.
 */
package com.peltevia.teacher.mvp.model

import android.content.Context

import com.peltevia.teacher.AppContext
import com.peltevia.teacher.beans.BaseBean
import com.peltevia.teacher.mvp.contracts.AppraiseContract
import com.peltevia.teacher.net.OkHttpUtils
import com.peltevia.teacher.net.OnHttpCallBack
import com.peltevia.teacher.net.ResultSubscriber
import com.peltevia.teacher.net.RetrofitService
import com.peltevia.teacher.utils.LoginDialogUtil

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 评价数据层
 */
class AppraiseModel : AppraiseContract.IAppraiseModel {
    override fun appraise(attendRemark: String, attendStar: Int, jobRemark: String, jobStar: Int, userId: String, context: Context, callback: OnHttpCallBack<BaseBean<String>>) {
        val body = HashMap<String, Any>()
        body["attendRemark"] = attendRemark
        body["attendStar"] = attendStar
        body["jobRemark"] = jobRemark
        body["jobStar"] = jobStar
        body["userId"] = userId
        // teacherId is not a parameter: it is read from the user bean in AppContext at call time,
        // so that bean must be set before this runs.
        body["teacherId"] = AppContext.instance.userBean.id
        RetrofitService.init(context).addAppraise(OkHttpUtils.createRequestBody(body))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultSubscriber<BaseBean<String>>(callback, context) {
                    override fun onNext(baseBean: BaseBean<String>) {
                        // Code 200 passes the whole BaseBean to onSuccessful, 300 opens the login
                        // dialog without calling the callback, and any other code passes the
                        // server's message to onFailed.
                        when (baseBean.code) {
                            200 -> callback.onSuccessful(baseBean)
                            300 -> LoginDialogUtil.goLogin(context)
                            else -> callback.onFailed(baseBean.message)
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                    }
                })


    }

}
