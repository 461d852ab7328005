/*
 * Records a student's clock status for a class and loads a class's student list. Both methods
 * build a HashMap body, send it through RetrofitService on the io scheduler and handle the
 * BaseBean code on the main thread. Code 200 goes to onSuccessful, 300 opens the login dialog
 * without notifying the callback, and any other code goes to onFailed with the message. addClock
 * also stamps the request with the current time from TimeUtils and the teacher id from AppContext.
 * It uses TimeUtils.getWork() to choose which week field carries the status.
 */
package com.peltevia.teacher.mvp.model

import android.content.Context
import com.peltevia.teacher.AppContext
import com.peltevia.teacher.beans.BaseBean
import com.peltevia.teacher.beans.StudentInfoBean
import com.peltevia.teacher.mvp.contracts.ClassDetailContract
import com.peltevia.teacher.net.OkHttpUtils
import com.peltevia.teacher.net.OnHttpCallBack
import com.peltevia.teacher.net.ResultSubscriber
import com.peltevia.teacher.net.RetrofitService
import com.peltevia.teacher.utils.LoginDialogUtil
import com.peltevia.teacher.utils.TimeUtils
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class StudentInfoModel : ClassDetailContract.IStudentInfoModel {

    override fun addClock(clockStatus: Int, userId: String, classId: String, context: Context, callback: OnHttpCallBack<BaseBean<String>>) {
        val map = HashMap<String, Any>()
        map["classId"] = classId
        // The clock time is taken from the device when the call is made and is not supplied by the
        // caller.
        map["clockTime"] = TimeUtils.getSystemYearMouthTime()
        map["teacherId"] = AppContext.instance.userBean.id
        map["userId"] = userId
        // Exactly one week key is written. For example, if getWork() returns 2, the body gets
        // twoWeek = clockStatus and has no oneWeek, threeWeek or fourWeek entry.
        when (TimeUtils.getWork()) {
            1 -> map["oneWeek"] = clockStatus
            2 -> map["twoWeek"] = clockStatus
            3 -> map["threeWeek"] = clockStatus
            else -> {
                map["fourWeek"] = clockStatus
            }
        }
        RetrofitService.init(context).addStudentClock(OkHttpUtils.createRequestBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : ResultSubscriber<BaseBean<String>>(callback, context) {
                    // The response-code handling here is the same as in getStudentInfoList below,
                    // including the silent callback for code 300.
                    override fun onNext(baseBean: BaseBean<String>) {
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

    override fun getStudentInfoList(classId: String, page: Int, size: Int, context: Context, callback: OnHttpCallBack<BaseBean<List<StudentInfoBean>>>) {
        val map = HashMap<String, Any>()
        map["page"] = page
        map["size"] = size
        // The classId parameter is sent under the key departmentId, while page and size pass
        // through unchanged.
        map["departmentId"] = classId
        RetrofitService.init(context).getStudentInfoList(OkHttpUtils.createRequestBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : ResultSubscriber<BaseBean<List<StudentInfoBean>>>(callback, context) {
                    // A 200 response delivers the whole BaseBean, so paging callers can read the
                    // list and the code together.
                    override fun onNext(baseBean: BaseBean<List<StudentInfoBean>>) {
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
