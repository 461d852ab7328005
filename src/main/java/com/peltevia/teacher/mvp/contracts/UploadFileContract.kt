/*
 * Interfaces for uploading a file by path: the model offers separate file, media and avatar
 * uploads, each returning a FileBean through its callback. The presenter exposes only file and
 * avatar uploads. The view shows the FileBean, an error or an empty state.
 */
package com.peltevia.teacher.mvp.contracts

import android.content.Context

import com.peltevia.teacher.beans.FileBean
import com.peltevia.teacher.net.OnHttpCallBack

class UploadFileContract {
    interface IUploadFileView {
        fun showUploadResult(baseBean: FileBean)
        fun showError(error: String)
        fun showEmpty()
    }

    interface IUploadFileModel {
        fun uploadFile(path: String, context: Context, callback: OnHttpCallBack<FileBean>)
        fun uploadMedia(path: String, context: Context, callback: OnHttpCallBack<FileBean>)
        fun upLoadAvatar(path: String, context: Context, callback: OnHttpCallBack<FileBean>)
    }

    interface IUploadFilePresent {
        fun uploadFile(path: String)
        fun uploadAvatar(path: String)
    }
}
