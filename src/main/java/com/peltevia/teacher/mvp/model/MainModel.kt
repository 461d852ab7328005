/*
 * Fetches the home screen's banner list and a paged list of data through RetrofitService, running
 * each request on the RxJava io scheduler and delivering the result to an OnHttpCallBack on the
 * Android main thread. Both methods build a HashMap body with OkHttpUtils.createRequestBody and
 * subscribe with a ResultSubscriber that wraps the caller's callback. They check the response code
 * in different places. getADList turns non-200 codes into DataThrowable errors inside flatMap, so
 * those codes reach onError. getMainList checks the code in onNext. Code 300 opens the login
 * dialog through LoginDialogUtil in both methods.
 */
package com.peltevia.teacher.mvp.model

import android.content.Context
import com.peltevia.teacher.beans.BannerBean
import com.peltevia.teacher.beans.BaseBean
import com.peltevia.teacher.beans.MainListBean
import com.peltevia.teacher.mvp.contracts.MainContracts
import com.peltevia.teacher.net.DataThrowable
import com.peltevia.teacher.net.OkHttpUtils
import com.peltevia.teacher.net.OnHttpCallBack
import com.peltevia.teacher.net.ResultSubscriber
import com.peltevia.teacher.net.RetrofitService
import com.peltevia.teacher.utils.LoginDialogUtil
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class MainModel : MainContracts.IMainModel {

    override fun getADList(context: Context, callback: OnHttpCallBack<List<BannerBean>>) {
        // The banner request sends an empty map as its body.
        val map = HashMap<String, Any>()
        RetrofitService.init(context)
                .getBannerList(OkHttpUtils.createRequestBody(map))
                .subscribeOn(Schedulers.io())
                .flatMap { baseBean: BaseBean<List<BannerBean>> ->
                    if (baseBean.code == 200) {
                        Observable.just(baseBean.data)
                    } else if (baseBean.code == 300) {
                        LoginDialogUtil.goLogin(context)
                        // Code 300 opens login and also emits an error, so the subscriber's
                        // onError path runs as well.
                        Observable.error<List<BannerBean>>(DataThrowable(baseBean.message))
                    } else {
                        Observable.error<List<BannerBean>>(DataThrowable(baseBean.message))
                    }
                }
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : ResultSubscriber<List<BannerBean>>(callback, context) {

                    override fun onCompleted() {
                        super.onCompleted()
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                    }

                    override fun onNext(t: List<BannerBean>?) {
                        super.onNext(t)
                        // Success reaches the caller here, after the base class's onNext runs, and
                        // only the unwrapped data list is passed, not the BaseBean.
                        callback.onSuccessful(t)
                    }
                })
    }


    /**
     * 获取首页数据列表
     */
    override fun getMainList(page: Int, context: Context, callback: OnHttpCallBack<BaseBean<List<MainListBean>>>) {
        val map = HashMap<String, Any>()
        map["page"] = page
        // The page size is fixed at 10, so page 2 sends {page: 2, size: 10}.
        map["size"] = 10
        RetrofitService.init(context).getAllClass(OkHttpUtils.createRequestBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : ResultSubscriber<BaseBean<List<MainListBean>>>(callback, context) {
                    // A 200 response hands the whole BaseBean on, so the caller can read its code
                    // and message. A 300 response invokes neither onSuccessful nor onFailed and
                    // only shows the login prompt.
                    override fun onNext(baseBean: BaseBean<List<MainListBean>>) {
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
