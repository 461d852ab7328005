/*
 * Uploads a local file by path through UploadFileModel while a shared SVProgressHUD spinner is
 * shown, then reports the outcome to the view. Both methods set the HUD text, show it, hand the
 * path and context to the model, and in either callback pass a non-null result or error to the
 * view before dismissing the HUD.
 */
package com.peltevia.teacher.mvp.present

import android.content.Context

import com.peltevia.teacher.beans.FileBean
import com.peltevia.teacher.mvp.contracts.UploadFileContract
import com.peltevia.teacher.mvp.model.UploadFileModel
import com.peltevia.teacher.net.OnHttpCallBack
import com.peltevia.teacher.weight.SVProgressHUD.SVProgressHUD

class UploadFilePresent(context: Context,iUploadFileView: UploadFileContract.IUploadFileView) : UploadFileContract.IUploadFilePresent {
    val iUploadFileView: UploadFileContract.IUploadFileView = iUploadFileView
    val uploadFileModel = UploadFileModel()
    val context: Context = context
    /**
     * Both upload methods share this one HUD, so if two uploads overlap, the first callback to
     * arrive dismisses the spinner for both.
     */
    val svp:SVProgressHUD = SVProgressHUD(context)
    override fun uploadAvatar(path: String) {
        svp.setText("正在上传头像")
        svp.show()
        uploadFileModel.upLoadAvatar(path,context,object :OnHttpCallBack<FileBean>{
            override fun onSuccessful(bean: FileBean?) {
                if(bean!=null){
                    iUploadFileView.showUploadResult(bean)
                }
                // Dismissed outside the null check, so the spinner closes even when success brings
                // no bean, though the view then gets nothing.
                svp.dismiss()
            }

            override fun onFailed(errorMsg: String?) {
                if(errorMsg!=null){
                    iUploadFileView.showError(errorMsg)
                }
                svp.dismiss()
            }

        })
    }

    override fun uploadFile(path: String) {
        svp.setText("正在上传文件")
        svp.show()
        uploadFileModel.uploadFile(path,context,object :OnHttpCallBack<FileBean>{
            override fun onSuccessful(bean: FileBean?) {
                if (bean != null) {
                    iUploadFileView.showUploadResult(bean)
                }
                svp.dismiss()
            }

            override fun onFailed(errorMsg: String?) {
                if(errorMsg!=null){
                    iUploadFileView.showError(errorMsg)
                }
                svp.dismiss()
            }

        })
    }
}
