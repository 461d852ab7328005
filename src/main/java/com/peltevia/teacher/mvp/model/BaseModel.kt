/*
 * Asks the server for update information and hands the first UpdateBean of the reply to the
 * callback. The request body is an empty map, so the call sends no client data. Work runs on the
 * io scheduler and results arrive on the main thread, where code 300 opens the login dialog and
 * other non-200 codes report the server's message.
 */
package com.peltevia.teacher.mvp.model

import android.content.Context

import com.peltevia.teacher.beans.BaseBean
import com.peltevia.teacher.beans.UpdateBean
import com.peltevia.teacher.mvp.contracts.BaseContract
import com.peltevia.teacher.net.OkHttpUtils
import com.peltevia.teacher.net.OnHttpCallBack
import com.peltevia.teacher.net.ResultSubscriber
import com.peltevia.teacher.net.RetrofitService
import com.peltevia.teacher.utils.LoginDialogUtil

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 *
 * 检查更新数据层
 */

class BaseModel : BaseContract.IBaseModel{
    override fun checkUpdate(context: Context, callBack: OnHttpCallBack<UpdateBean>) {
        val  body=HashMap<String, Any>()

        RetrofitService.init(context).checkUpdate(OkHttpUtils.createRequestBody(body))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultSubscriber<BaseBean<List<UpdateBean>>>(callBack,context){
                    override fun onNext(baseBean: BaseBean<List<UpdateBean>>) {
                       when(baseBean.code){
                           200->{
                            // The server answers with a list, and only element 0 is used. A null
                            // or empty list counts as a failure with a fixed retry message even
                            // though the code was 200.
                            if(baseBean.data!=null&&baseBean.data.isNotEmpty()){
                                callBack.onSuccessful(baseBean.data[0])
                            }else{
                                callBack.onFailed("检查失败，请稍后重试")

                            }
                           }
                           300-> LoginDialogUtil.goLogin(context)
                           else->callBack.onFailed(baseBean.message)
                       }

                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                    }
                })
    }
}
