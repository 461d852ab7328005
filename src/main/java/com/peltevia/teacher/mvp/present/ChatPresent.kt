/*
 * Sends chat messages and loads a class's chat history, turning ChatModel and UploadFileModel
 * callbacks into view updates. A media message takes two requests in a row: the local file is
 * uploaded, the url it returns replaces the message content, and only then is the message sent
 * through sendMediaMessage. A successful send swaps the message's local id for the id the server
 * returns and passes both ids to the view, so the view can replace its pending entry. Any failed
 * request marks that same Message object failed.
 */
package com.peltevia.teacher.mvp.present

import android.content.Context

import com.peltevia.teacher.beans.BaseBean
import com.peltevia.teacher.beans.FileBean
import com.peltevia.teacher.beans.Message
import com.peltevia.teacher.mvp.contracts.ChatContract
import com.peltevia.teacher.mvp.model.ChatModel
import com.peltevia.teacher.mvp.model.UploadFileModel
import com.peltevia.teacher.net.OnHttpCallBack

class ChatPresent(val context: Context, val iChatView: ChatContract.IChatView): ChatContract.IChatPresent{
    val chatModel: ChatModel = ChatModel()
    val uploadModel = UploadFileModel()
    val size = 10
    /**
     * The local file at url is uploaded first. Only when the upload returns a FileBean does the
     * message content become the uploaded url and the message get sent; otherwise nothing is sent
     * and the view marks the message failed.
     */
    override fun sendImgMessage(message: Message, url: String) {
         uploadModel.uploadFile(url,context,object : OnHttpCallBack<FileBean> {
             override fun onSuccessful(t: FileBean?) {
                 t?.let {
                     message.content = it.url
                     chatModel.sendMediaMessage(message, context, object : OnHttpCallBack<BaseBean<String>> {
                         override fun onSuccessful(t: BaseBean<String>?) {
                             // The id is read before it is reassigned because the view needs the
                             // temporary id to find the message it displayed before sending.
                             val oldMessageId = message.id
                             // A null response body reports nothing to the view, so the message is
                             // left neither confirmed nor marked failed.
                             t?.let {
                                 message.id = it.data
                                 iChatView.sendMessageResult(message, oldMessageId)
                             }
                         }

                         override fun onFailed(errorMsg: String?) {
                             iChatView.sendMessageFailed(message)
                         }


                     })
                 }

             }

             override fun onFailed(errorMsg: String?) {
                 iChatView.sendMessageFailed(message)
             }

         })
    }

    /**
     * Uses the same two-step flow as sendImgMessage, but the file goes through uploadMedia instead
     * of uploadFile. The message is changed in place, so its content already holds the remote url
     * if the later send fails.
     */
    override fun sendVideoMessage(message: Message, url: String) {
        uploadModel. uploadMedia(url,context,object : OnHttpCallBack<FileBean> {
            override fun onSuccessful(t: FileBean?) {
                t?.let {
                    message.content = it.url
                    chatModel.sendMediaMessage(message, context, object : OnHttpCallBack<BaseBean<String>> {
                        override fun onSuccessful(t: BaseBean<String>?) {
                            val oldMessageId = message.id
                            t?.let {
                                message.id = it.data
                                iChatView.sendMessageResult(message, oldMessageId)
                            }
                        }

                        override fun onFailed(errorMsg: String?) {
                            iChatView.sendMessageFailed(message)
                        }
                    })
                }
            }

            override fun onFailed(errorMsg: String?) {
                iChatView.sendMessageFailed(message)
            }
        })
    }

    /**
     * The code is identical to sendVideoMessage, including the use of uploadMedia; only the entry
     * point the view calls differs.
     */
    override fun sendVoiceMessage(message: Message, url: String) {
        uploadModel. uploadMedia(url,context,object : OnHttpCallBack<FileBean> {
            override fun onSuccessful(t: FileBean?) {
                t?.let {
                    message.content = it.url
                    chatModel.sendMediaMessage(message, context, object : OnHttpCallBack<BaseBean<String>> {
                        override fun onSuccessful(t: BaseBean<String>?) {
                            val oldMessageId = message.id
                            t?.let {
                                message.id = it.data
                                iChatView.sendMessageResult(message, oldMessageId)
                            }
                        }

                        override fun onFailed(errorMsg: String?) {
                            iChatView.sendMessageFailed(message)
                        }
                    })
                }
            }

            override fun onFailed(errorMsg: String?) {
                iChatView.sendMessageFailed(message)
            }
        })
    }

    /**
     * Plain messages skip the upload and go straight to submitMessage. The old id is read inside
     * the null check here, which has the same effect as in the media paths.
     */
    override fun submitMessage(message: Message) {
        chatModel.submitMessage(message, context, object : OnHttpCallBack<BaseBean<String>> {
            override fun onSuccessful(t: BaseBean<String>?) {
                t?.let {
                    val oldMessageId = message.id
                    message.id = it.data
                    iChatView.sendMessageResult(message, oldMessageId)
                }
            }

            override fun onFailed(errorMsg: String) {
                iChatView.sendMessageFailed(message)
            }

        })
    }

    /**
     * Passes the page number and class id straight to the model. On success the view gets the
     * page's messages together with the response's count, and on failure it shows the error text
     * without marking any message.
     */
    override fun getChatList(msgType: Int, page: Int,classId: String) {
        chatModel.getChatList(msgType, page,classId, context, object : OnHttpCallBack<BaseBean<List<Message>>> {
            override fun onSuccessful(t: BaseBean<List<Message>>?) {
                t?.let{
                    iChatView.getChatListResult(it.data,it.count)
                }
            }

            override fun onFailed(errorMsg: String) {
                iChatView.showError(errorMsg)
            }
        })
    }

}
