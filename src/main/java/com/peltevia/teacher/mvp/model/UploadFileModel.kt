/*
 * Uploads one local file to the server as a single multipart part, through three methods that
 * differ only in which RetrofitService endpoint they call: uploadAvatar, uploadImg or uploadMedia.
 * Each method wraps the file at the given path, sends it with the current user's appToken, runs
 * the request on the IO scheduler and delivers the reply on the Android main thread. The reply's
 * code then leads to one of three outcomes: the FileBean goes to the callback, the login dialog is
 * shown, or the server message goes to onFailed. No state is kept between calls.
 */
package com.peltevia.teacher.mvp.model

import android.content.Context
import com.peltevia.teacher.AppContext
import com.peltevia.teacher.beans.BaseBean
import com.peltevia.teacher.beans.FileBean
import com.peltevia.teacher.mvp.contracts.UploadFileContract
import com.peltevia.teacher.net.OnHttpCallBack
import com.peltevia.teacher.net.ResultSubscriber
import com.peltevia.teacher.net.RetrofitService
import com.peltevia.teacher.utils.LoginDialogUtil
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.io.File

class UploadFileModel : UploadFileContract.IUploadFileModel {
    /**
     * File(path) does not check that the file exists; OkHttp reads its bytes only when it writes
     * the request body, so a bad path fails during the request.
     */
    override fun upLoadAvatar(path: String, context: Context, callback: OnHttpCallBack<FileBean>) {
        val file = File(path)
        // Every file is sent with the same generic binary media type, whatever its extension.
        val requestFile = RequestBody.create(MediaType.parse("application/octet-stream"), file)
        // The server sees the form field "file" and the file's own name as the filename, so
        // "/sdcard/a.jpg" is sent as "a.jpg".
        val body = MultipartBody.Part.createFormData("file", file.name, requestFile)

        // The token is read from the shared AppContext user when the call is made, not taken as a
        // parameter.
        RetrofitService.init(context)
                .uploadAvatar(body, AppContext.instance.userBean.appToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultSubscriber<BaseBean<FileBean>>(callback, context) {
                    // The outcome depends on the server's code field. 200 passes only the data to
                    // the callback, 300 opens the login flow without calling the callback, and any
                    // other code, such as 500, passes the message to onFailed.
                    override fun onNext(baseBean: BaseBean<FileBean>) {
                        when (baseBean.code) {
                            200 -> callback.onSuccessful(baseBean.data)
                            300 -> LoginDialogUtil.goLogin(context)
                            else -> callback.onFailed(baseBean.message)
                        }
                    }

                    // This only delegates, so transport errors are handled entirely by
                    // ResultSubscriber, which was given the same callback and context.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                    }
                })
    }
    /**
     * This follows the same flow as upLoadAvatar but sends to the uploadImg endpoint.
     */
    override fun uploadFile(path: String, context: Context, callback: OnHttpCallBack<FileBean>) {
        val file = File(path)
        val requestFile = RequestBody.create(MediaType.parse("application/octet-stream"), file)
        val body = MultipartBody.Part.createFormData("file", file.name, requestFile)

        RetrofitService.init(context)
                .uploadImg(body, AppContext.instance.userBean.appToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultSubscriber<BaseBean<FileBean>>(callback, context) {
                    override fun onNext(baseBean: BaseBean<FileBean>) {
                        when (baseBean.code) {
                            200 -> callback.onSuccessful(baseBean.data)
                            300 -> LoginDialogUtil.goLogin(context)
                            else -> callback.onFailed(baseBean.message)
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                    }
                })
    }
    /**
     * This follows the same flow against the uploadMedia endpoint, and on code 200 the callback
     * gets the FileBean the server returns.
     */
    override fun uploadMedia(path: String, context: Context, callback: OnHttpCallBack<FileBean>) {
        val file = File(path)
        val requestFile = RequestBody.create(MediaType.parse("application/octet-stream"), file)
        val body = MultipartBody.Part.createFormData("file", file.name, requestFile)

        RetrofitService.init(context)
                .uploadMedia(body, AppContext.instance.userBean.appToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultSubscriber<BaseBean<FileBean>>(callback, context) {
                    // On a 300 reply the callback gets neither onSuccessful nor onFailed, so a
                    // caller waiting on it receives no signal.
                    override fun onNext(baseBean: BaseBean<FileBean>) {
                        when (baseBean.code) {
                            200 -> callback.onSuccessful(baseBean.data)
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
