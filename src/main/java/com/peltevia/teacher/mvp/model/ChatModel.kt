/*
 * Posts chat messages and pages through chat history for one class, all through RetrofitService on
 * the io scheduler with replies observed on the main thread. The two send methods differ only in
 * how Gson turns the Message into JSON: one writes every field with a fixed date pattern, the
 * other writes only @Expose fields. Every reply is sorted the same way: code 200 goes to
 * onSuccessful, 300 opens the login dialog with no callback, and any other code goes to onFailed
 * with the server's message.
 */
package com.peltevia.teacher.mvp.model

import android.content.Context

import com.google.gson.GsonBuilder
import com.peltevia.teacher.AppContext
import com.peltevia.teacher.beans.BaseBean
import com.peltevia.teacher.beans.Message
import com.peltevia.teacher.mvp.contracts.ChatContract
import com.peltevia.teacher.net.OkHttpUtils
import com.peltevia.teacher.net.OnHttpCallBack
import com.peltevia.teacher.net.ResultSubscriber
import com.peltevia.teacher.net.RetrofitService
import com.peltevia.teacher.utils.LoginDialogUtil

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 聊天消息数据层
 *
 */
class ChatModel : ChatContract.IChatModel {
    override fun sendMediaMessage(message: Message, context: Context, callback: OnHttpCallBack<BaseBean<String>>) {
        // Writes the current user's app token into the caller's Message object itself, so the
        // token is still set on it after this call returns.
        message.token=AppContext.instance.userBean.appToken
        // With no expose filter, Gson writes every non-transient field, and date fields use the
        // pattern year-month-day hour:minute:second instead of Gson's default date format.
        val gson = GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .create()
        RetrofitService.init(context).addChatMessage(OkHttpUtils.createRequestBody(gson.toJson(message)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultSubscriber<BaseBean<String>>(callback,context){
                    override fun onNext(baseBean: BaseBean<String>) {
                        when(baseBean.code){
                            200-> callback.onSuccessful(baseBean)
                            300-> LoginDialogUtil.goLogin(context)
                            else-> callback.onFailed(baseBean.message)
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                    }
                })
    }

    override fun submitMessage(message: Message, context: Context, callback: OnHttpCallBack<BaseBean<String>>) {

        message.token=AppContext.instance.userBean.appToken
        // 只序列化带 @Expose 注解的字段
        val gson = GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .create()
        // Goes to the same addChatMessage endpoint as sendMediaMessage; only the JSON shape
        // differs.
        RetrofitService.init(context).addChatMessage(OkHttpUtils.createRequestBody(gson.toJson(message)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultSubscriber<BaseBean<String>>(callback,context){
                    override fun onNext(baseBean: BaseBean<String>) {
                        when(baseBean.code){
                            200-> callback.onSuccessful(baseBean)
                            300-> LoginDialogUtil.goLogin(context)
                            else-> callback.onFailed(baseBean.message)
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                    }
                })
    }

    override fun getChatList(msgType: Int, page: Int, classId: String, context: Context, callback: OnHttpCallBack<BaseBean<List<Message>>>) {
        val body= HashMap<String, Any>()
        body["msgType"]= msgType
        body["page"]= page
        // The classId argument is sent under the key departmentId, and userId is taken from the
        // logged-in user bean rather than from a parameter.
        body["departmentId"]=classId
        body["userId"]=AppContext.instance.userBean.id
        RetrofitService.init(context).getChatList(OkHttpUtils.createRequestBody(body))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultSubscriber<BaseBean<List<Message>>>(callback,context){
                    override fun onNext(baseBean: BaseBean<List<Message>>) {
                        when(baseBean.code){
                            // On 200 the whole BaseBean, list included, goes to the callback;
                            // unlike checkUpdate, a null or empty list is not treated as a failure
                            // here.
                            200-> callback.onSuccessful(baseBean)
                            300-> LoginDialogUtil.goLogin(context)
                            else-> callback.onFailed(baseBean.message)
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                    }
                })
    }
}
