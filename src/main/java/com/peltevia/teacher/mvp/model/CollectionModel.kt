/*
 * Sends collection requests (add, cancel, list) to the server through RetrofitService and reports
 * each result on an OnHttpCallBack. Each method builds a parameter map, passes it to
 * OkHttpUtils.createRequestBody, runs the request on the Rx io scheduler and delivers the response
 * on the Android main thread. Responses are sorted by their code: 200 goes to onSuccessful, 300
 * opens the login prompt, and every other code goes to onFailed with the server message. Stream
 * errors are left to ResultSubscriber, which also receives the callback and context.
 */
package com.peltevia.teacher.mvp.model

import android.content.Context

import com.peltevia.teacher.AppContext
import com.peltevia.teacher.beans.BaseBean
import com.peltevia.teacher.beans.CollectionBean
import com.peltevia.teacher.mvp.contracts.CollectionContract
import com.peltevia.teacher.net.OkHttpUtils
import com.peltevia.teacher.net.OnHttpCallBack
import com.peltevia.teacher.net.ResultSubscriber
import com.peltevia.teacher.net.RetrofitService
import com.peltevia.teacher.utils.LoginDialogUtil

import java.util.HashMap

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class CollectionModel : CollectionContract.ICollectionModel {


    /**
     * Marks collectId as collected for the current user. The user id is read from AppContext when
     * the call is made, not when the response arrives.
     */
    override fun addCollect(collectId: String, source: Int, context: Context, callback: OnHttpCallBack<BaseBean<String>>) {
        val map: MutableMap<String, Any?> = HashMap()
        map["collectId"] = collectId
        map["source"] = source
        map["userId"] = AppContext.instance.userBean.id
        RetrofitService.init(context)
            .addCollect(OkHttpUtils.createRequestBody(map))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultSubscriber<BaseBean<String>>(callback, context) {
                override fun onNext(baseBean: BaseBean<String>) {
                    // Only one of the three outcomes runs per response. On 300 the callback gets
                    // neither onSuccessful nor onFailed, so a caller waiting on it hears nothing.
                    when {
                        baseBean.code == 200 -> callback.onSuccessful(baseBean)
                        // 300: session expired, ask the user to log in again
                        baseBean.code == 300 -> LoginDialogUtil.goLogin(context)
                        else -> callback.onFailed(baseBean.message)

                    }
                }

                // Errors raised by the stream skip onNext and its code check, and are handled only
                // by ResultSubscriber.
                override fun onError(e: Throwable) {
                    super.onError(e)
                }
            })

    }

    /**
     * Removes a collection by its record id together with the current user's id, which is read
     * from AppContext at call time.
     */
    override fun cancelCollect(id: String, context: Context, callback: OnHttpCallBack<BaseBean<String>>) {
        val map: MutableMap<String, Any?> = HashMap()
        map["id"] = id
        map["userId"] = AppContext.instance.userBean.id
        RetrofitService.init(context)
            .cancelCollect(OkHttpUtils.createRequestBody(map))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultSubscriber<BaseBean<String>>(callback, context) {
                override fun onNext(baseBean: BaseBean<String>) {
                    when {
                        baseBean.code == 200 -> callback.onSuccessful(baseBean)
                        baseBean.code == 300 -> LoginDialogUtil.goLogin(context)
                        else -> callback.onFailed(baseBean.message)

                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                }
            })
    }

    /**
     * Requests one page of collected items. Unlike add and cancel, only page and size are sent,
     * with no userId in the body.
     */
    override fun getCollectionList(page:Int,size:Int, context: Context, callback: OnHttpCallBack<BaseBean<MutableList<CollectionBean>>>) {
        val map: MutableMap<String, Any?> = HashMap()
        map["page"] = page
        map["size"] = size

        RetrofitService.init(context)
            .getCollectionList(OkHttpUtils.createRequestBody(map))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultSubscriber<BaseBean<MutableList<CollectionBean>>>(callback, context) {
                override fun onNext(baseBean: BaseBean<MutableList<CollectionBean>>) {
                    when {
                        baseBean.code == 200 -> callback.onSuccessful(baseBean)
                        baseBean.code == 300 -> LoginDialogUtil.goLogin(context)
                        else -> callback.onFailed(baseBean.message)

                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                }
            })
    }
}
