/*
 * Loads pages of messages for a class and sends text, image, video and voice messages, reporting
 * each outcome to the view. Text goes straight to WeekInfoModel.submitMessage. Media messages
 * first upload the local file through UploadFileModel, write the returned URL into
 * message.content, then post through sendMediaMessage. Each send path changes the passed Message
 * in place, replacing its id with the server's id on success and passing the earlier id alongside
 * it.
 */
package com.peltevia.teacher.mvp.present

import android.content.Context

import com.peltevia.teacher.beans.BaseBean
import com.peltevia.teacher.beans.FileBean
import com.peltevia.teacher.beans.Message
import com.peltevia.teacher.mvp.contracts.WeekInfoContract
import com.peltevia.teacher.mvp.model.UploadFileModel
import com.peltevia.teacher.mvp.model.WeekInfoModel
import com.peltevia.teacher.net.OnHttpCallBack

class WeekInfoPresent(context: Context, iWeekInfoView: WeekInfoContract.IWeekInfoView) : WeekInfoContract.IWeekInfoPresent {
    val iWeekInfoView: WeekInfoContract.IWeekInfoView = iWeekInfoView
    val weekInfoModel: WeekInfoModel = WeekInfoModel()
    val uploadModel: UploadFileModel = UploadFileModel()
    val context: Context = context
    val size: Int = 10
    override fun getWeekInfoList(page: Int, classId: String) {
        weekInfoModel.getWeekInfoList(page,classId,context,object :OnHttpCallBack<BaseBean<List<Message>>>{
            override fun onSuccessful(baseBean: BaseBean<List<Message>>?) {
                if(baseBean!=null){
                    // Page data and the server's total count go through unchanged; a null response
                    // leads to no view call at all, neither a result nor an error.
                    iWeekInfoView.getWeekInfoListResult(baseBean.data,baseBean.count)
                }
            }

            override fun onFailed(errorMsg: String) {
                iWeekInfoView.showError(errorMsg)
            }

        })
    }

    override fun submitMessage(message: Message) {
        weekInfoModel.submitMessage(message,context,object:OnHttpCallBack<BaseBean<String>>{
            override fun onSuccessful(baseBean: BaseBean<String>?) {
                // Read before the assignment below replaces it: a message with id "a" that the
                // server answers with "b" reaches the view with id "b" and oldMessageId "a".
                val oldMessageId = message.id
                if(baseBean!=null){
                    // On a null response the message keeps its old id, and the view receives
                    // neither sendMessageResult nor sendMessageFailed.
                    message.id=baseBean.data
                    iWeekInfoView.sendMessageResult(message,oldMessageId)
                }
            }

            override fun onFailed(errorMsg: String) {
                iWeekInfoView.sendMessageFailed(message)
            }

        })
    }

    override fun sendImgMessage(message: Message, url: String) {
        uploadModel.uploadFile(url,context,object :OnHttpCallBack<FileBean>{
            override fun onSuccessful(bean: FileBean?) {
                // A success with a null bean ends the chain here: nothing is posted and no failure
                // is reported.
                if (bean != null) {
                    // Set before posting, so if the post then fails, the Message handed to
                    // sendMessageFailed already holds the uploaded URL.
                    message.content=bean.url
                    weekInfoModel.sendMediaMessage(message,context,object :OnHttpCallBack<BaseBean<String>>{
                        override fun onSuccessful(baseBean: BaseBean<String>?) {
                            val oldMessageId = message.id
                            if (baseBean != null) {
                                message.id=baseBean.data
                                iWeekInfoView.sendMessageResult(message,oldMessageId)

                            }
                        }

                        override fun onFailed(errorMsg: String?) {
                            iWeekInfoView.sendMessageFailed(message)
                        }

                    })
                }
            }

            // An upload failure ends the send, so sendMediaMessage is never called.
            override fun onFailed(errorMsg: String?) {
                iWeekInfoView.sendMessageFailed(message)
            }

        })
    }

    override fun sendVideoMessage(message: Message, url: String) {
        // Same upload-then-post chain as sendImgMessage, except that the file goes through
        // uploadMedia instead of uploadFile.
        uploadModel.uploadMedia(url,context,object :OnHttpCallBack<FileBean>{
            override fun onSuccessful(bean: FileBean?) {
                if (bean != null) {
                    message.content=bean.url
                    weekInfoModel.sendMediaMessage(message,context,object :OnHttpCallBack<BaseBean<String>>{
                        override fun onSuccessful(baseBean: BaseBean<String>?) {
                            val oldMessageId = message.id
                            if (baseBean != null) {
                                message.id=baseBean.data
                                iWeekInfoView.sendMessageResult(message,oldMessageId)

                            }
                        }

                        override fun onFailed(errorMsg: String?) {
                            iWeekInfoView.sendMessageFailed(message)
                        }

                    })
                }
            }

            override fun onFailed(errorMsg: String?) {
                iWeekInfoView.sendMessageFailed(message)
            }

        })
    }

    override fun sendVoiceMessage(message: Message, url: String) {
        // Identical to sendVideoMessage; the chain is repeated in all three media senders, so a
        // change to it must be made in each.
        uploadModel.uploadMedia(url,context,object :OnHttpCallBack<FileBean>{
            override fun onSuccessful(bean: FileBean?) {
                if (bean != null) {
                    message.content=bean.url
                    weekInfoModel.sendMediaMessage(message,context,object :OnHttpCallBack<BaseBean<String>>{
                        override fun onSuccessful(baseBean: BaseBean<String>?) {
                            val oldMessageId = message.id
                            if (baseBean != null) {
                                message.id=baseBean.data
                                iWeekInfoView.sendMessageResult(message,oldMessageId)

                            }
                        }

                        override fun onFailed(errorMsg: String?) {
                            iWeekInfoView.sendMessageFailed(message)
                        }

                    })
                }
            }

            override fun onFailed(errorMsg: String?) {
                iWeekInfoView.sendMessageFailed(message)
            }

        })
    }
}
