/*
 * Sends a logout request with an empty parameter map, running it on the Rx io scheduler and
 * delivering the reply on the Android main thread.
 */
package com.peltevia.teacher.mvp.model

import android.content.Context

import com.peltevia.teacher.beans.BaseBean
import com.peltevia.teacher.mvp.contracts.LogoutContract
import com.peltevia.teacher.net.OkHttpUtils
import com.peltevia.teacher.net.OnHttpCallBack
import com.peltevia.teacher.net.ResultSubscriber
import com.peltevia.teacher.net.RetrofitService

import java.util.HashMap

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class LogoutModel : LogoutContract.ILogoutModel {


    override fun logout(context: Context, callback: OnHttpCallBack<BaseBean<String>>) {
        val map: MutableMap<String, Any?> = HashMap()
        RetrofitService.init(context)
                .logout(OkHttpUtils.createRequestBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultSubscriber<BaseBean<String>>(callback, context) {
                    // Every reply that reaches onNext goes to onSuccessful, whatever its code. No
                    // local user data is cleared here, and stream errors are left to
                    // ResultSubscriber.
                    override fun onNext(baseBean: BaseBean<String>) {
                        callback.onSuccessful(baseBean)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)

                    }
                })
    }
}
