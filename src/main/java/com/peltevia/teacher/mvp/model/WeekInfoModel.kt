/*
 * Loads and posts a class's week-info messages through RetrofitService, building each request from
 * a key-value map that OkHttpUtils.createRequestBody turns into a body. The user id is read from
 * AppContext's userBean on every call instead of being passed in. All three methods run the
 * request on the IO scheduler and observe on the main thread. They share one reply rule: code 200
 * hands the whole BaseBean to the callback, 300 opens the login flow, and any other code reports
 * the message. Text and media messages go to the same addWeekInfo endpoint and differ only by the
 * extra length field.
 */
package com.peltevia.teacher.mvp.model

import android.content.Context
import com.peltevia.teacher.AppContext
import com.peltevia.teacher.beans.BaseBean
import com.peltevia.teacher.beans.Message
import com.peltevia.teacher.mvp.contracts.WeekInfoContract
import com.peltevia.teacher.net.OkHttpUtils
import com.peltevia.teacher.net.OnHttpCallBack
import com.peltevia.teacher.net.ResultSubscriber
import com.peltevia.teacher.net.RetrofitService
import com.peltevia.teacher.utils.LoginDialogUtil
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class WeekInfoModel : WeekInfoContract.IWeekInfoModel {
    /**
     * Fetches one page of messages for a class. For page 2 of class "c1", the map holds page=2,
     * classId="c1" and userId set to the logged-in user's id. Paging values are passed through
     * without checks.
     */
    override fun getWeekInfoList(page: Int, classId: String, context: Context, callback: OnHttpCallBack<BaseBean<List<Message>>>) {
        val params = HashMap<String, Any>()
        params["page"] = page
        params["classId"] = classId
        params["userId"] = AppContext.instance.userBean.id
        RetrofitService.init(context).getWeekInfoList(OkHttpUtils.createRequestBody(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : ResultSubscriber<BaseBean<List<Message>>>(callback, context) {
                    // The callback receives the full BaseBean rather than just its list, so the
                    // caller can read the code and message as well as the data.
                    override fun onNext(t: BaseBean<List<Message>>) {
                        when (t.code) {
                            200 -> {
                                callback.onSuccessful(t)
                            }
                            // On 300 neither onSuccessful nor onFailed runs, and control passes to
                            // the login dialog.
                            300 -> {
                                LoginDialogUtil.goLogin(context)

                            }
                            else -> {
                                callback.onFailed(t.message)
                            }
                        }
                    }

                    // Transport and parsing errors are left entirely to ResultSubscriber's
                    // handling.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                    }
                })
    }

    /**
     * Posts a text message. The logged-in user's id is sent here under the key teacherId, while
     * the list request sends the same id as userId.
     */
    override fun submitMessage(message: Message, context: Context, callback: OnHttpCallBack<BaseBean<String>>) {
        message.token = AppContext.instance.userBean.appToken

        val params = HashMap<String, Any>()
        // Only these four entries go into the request body, with no length.
        params["classId"] = message.classId
        params["teacherId"] = AppContext.getInstance().userBean.id
        params["content"] = message.content
        params["type"] = message.type



        RetrofitService.init(context).addWeekInfo(OkHttpUtils.createRequestBody(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultSubscriber<BaseBean<String>>(callback, context) {
                    override fun onNext(t: BaseBean<String>) {
                        when (t.code) {
                            200 -> {
                                callback.onSuccessful(t)
                            }
                            300 -> {
                                LoginDialogUtil.goLogin(context)

                            }
                            else -> {
                                callback.onFailed(t.message)
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                    }
                })
    }

    /**
     * Posts a media message to the same addWeekInfo endpoint. The request matches submitMessage's
     * except for the added length entry taken from the message.
     */
    override fun sendMediaMessage(message: Message, context: Context, callback: OnHttpCallBack<BaseBean<String>>) {
        val params = HashMap<String, Any>()
        params["classId"] = message.classId
        params["teacherId"] = AppContext.getInstance().userBean.id
        params["content"] = message.content
        params["type"] = message.type
        params["length"] = message.length
        RetrofitService.init(context).addWeekInfo(OkHttpUtils.createRequestBody(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultSubscriber<BaseBean<String>>(callback, context) {
                    // This uses the same code handling as the other two calls: 200 passes the full
                    // bean to onSuccessful, 300 opens login, and any other code sends the message
                    // to onFailed.
                    override fun onNext(t: BaseBean<String>) {
                        when (t.code) {
                            200 -> {
                                callback.onSuccessful(t)
                            }
                            300 -> {
                                LoginDialogUtil.goLogin(context)

                            }
                            else -> {
                                callback.onFailed(t.message)
                            }
                        }
                    }

                    // This only delegates to ResultSubscriber, which received the same callback
                    // and context.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                    }
                })
    }

}
