/*
 * Handles sign-in against the server: requesting a verification code for an account and logging in
 * with that code. Both methods send a JSON string built with JSONObject rather than a parameter
 * map. Login unwraps the BaseBean on the io thread, so only a UserBean reaches the main thread.
 * There it is saved through UserInfoKeeper and set on AppContext before the caller is notified.
 */
package com.peltevia.teacher.mvp.model

import android.content.Context

import com.peltevia.teacher.AppContext
import com.peltevia.teacher.UserInfoKeeper
import com.peltevia.teacher.beans.BaseBean
import com.peltevia.teacher.beans.UserBean
import com.peltevia.teacher.mvp.contracts.LoginContract
import com.peltevia.teacher.net.DataThrowable
import com.peltevia.teacher.net.OkHttpUtils
import com.peltevia.teacher.net.OnHttpCallBack
import com.peltevia.teacher.net.ResultSubscriber
import com.peltevia.teacher.net.RetrofitService

import org.json.JSONObject

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class LoginModel : LoginContract.ILoginModel {


    override fun getAuthCode(account: String, context: Context, callback: OnHttpCallBack<BaseBean<String>>) {

        val jsonObject = JSONObject()
        jsonObject.put("account", account)
        RetrofitService.init(context)
            .getCode(OkHttpUtils.createRequestBody(jsonObject.toString()))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultSubscriber<BaseBean<String>>(callback, context) {
                // The base onNext runs first, then the code decides the callback. Here every
                // non-200 code, 300 included, goes to onFailed and no login prompt is shown.
                override fun onNext(baseBean: BaseBean<String>) {
                    super.onNext(baseBean)
                    if (200 == baseBean.code) {
                        callback.onSuccessful(baseBean)
                    } else {
                        callback.onFailed(baseBean.message)

                    }

                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                }
            })
    }

    /**
     * The authCode argument is sent under the key "code".
     */
    override fun login(userName: String, authCode: String, context: Context, callback: OnHttpCallBack<UserBean>) {
        val jsonObject = JSONObject()
        jsonObject.put("account", userName)
        jsonObject.put("code", authCode)
        // A non-200 reply becomes a DataThrowable error, so it arrives at onError rather than
        // onNext. In that case the callback is driven by ResultSubscriber.
        RetrofitService.init(context)
            .login(OkHttpUtils.createRequestBody(jsonObject.toString()))
            .subscribeOn(Schedulers.io())
            .flatMap{baseBean:BaseBean<UserBean> ->
                // unwrap the user on success, otherwise fail the stream with the server message
                if (baseBean.code == 200) Observable.just<UserBean>(baseBean.data)
                else Observable.error<UserBean>(DataThrowable(baseBean.message))
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultSubscriber<UserBean>(callback, context) {
                    override fun onNext(userBean: UserBean) {
                        // The user is stored and set on AppContext before onSuccessful runs. Code
                        // run from the callback that reads AppContext.instance.userBean therefore
                        // sees the new user.
                        UserInfoKeeper.writeUserInfo(context, userBean)
                        AppContext.instance.userBean = userBean
                        callback.onSuccessful(userBean)

                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)

                    }
                })

        }


}
