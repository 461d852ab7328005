/*
 * Fetches points-ranking data from the server: the current user's own rank and a paged ranking
 * list. Both methods send their parameters through OkHttpUtils.createRequestBody and run the
 * request on the Rx io scheduler. The reply reaches the callback on the Android main thread, with
 * code 200 routed to onSuccessful, 300 to the login prompt and all other codes to onFailed.
 */
package com.peltevia.teacher.mvp.model

import android.content.Context

import com.peltevia.teacher.beans.BaseBean
import com.peltevia.teacher.beans.IntegralRankBean
import com.peltevia.teacher.mvp.contracts.IntegralRankingContract
import com.peltevia.teacher.net.OkHttpUtils
import com.peltevia.teacher.net.OnHttpCallBack
import com.peltevia.teacher.net.ResultSubscriber
import com.peltevia.teacher.net.RetrofitService
import com.peltevia.teacher.utils.LoginDialogUtil

import java.util.HashMap

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class IntegralRankingModel : IntegralRankingContract.IIntegralRankingModel {

    /**
     * Sends an empty parameter map, so the request body carries no user id or paging. The reply
     * payload is delivered as a String inside BaseBean.
     */
    override fun getUserScoreRank(context: Context, callback: OnHttpCallBack<BaseBean<String>>) {
        val map: MutableMap<String, Any?> = HashMap()
        RetrofitService.init(context)
            .getUserScoreRank(OkHttpUtils.createRequestBody(map))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultSubscriber<BaseBean<String>>(callback, context) {
                override fun onNext(baseBean: BaseBean<String>) {
                    // As in the list request below, a 300 reply opens the login prompt and leaves
                    // the callback uncalled.
                    when {
                        baseBean.code == 200 -> callback.onSuccessful(baseBean)
                        // 300: session expired, ask the user to log in again
                        baseBean.code == 300 -> LoginDialogUtil.goLogin(context)
                        else -> callback.onFailed(baseBean.message)

                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                }
            })
    }

    override fun getIntegralRankingList(page: Int, size: Int, context: Context, callback: OnHttpCallBack<BaseBean<MutableList<IntegralRankBean>>>) {
        val map: MutableMap<String, Any?> = HashMap()
        map["page"] = page
        map["size"] = size
        // userType is fixed at 3 on every request, so callers cannot ask for another type through
        // this method.
        map["userType"] = 3
        RetrofitService.init(context)
            .getIntegralRankingList(OkHttpUtils.createRequestBody(map))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultSubscriber<BaseBean<MutableList<IntegralRankBean>>>(callback, context) {
                override fun onNext(baseBean: BaseBean<MutableList<IntegralRankBean>>) {
                    when {
                        baseBean.code == 200 -> callback.onSuccessful(baseBean)
                        baseBean.code == 300 -> LoginDialogUtil.goLogin(context)
                        else -> callback.onFailed(baseBean.message)

                    }
                }

                // Stream errors bypass the code check and are handled by ResultSubscriber alone.
                override fun onError(e: Throwable) {
                    super.onError(e)
                }
            })
    }
}
