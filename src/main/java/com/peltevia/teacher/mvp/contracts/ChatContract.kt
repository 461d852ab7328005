/*
 * Interfaces for a class chat screen. The presenter loads pages of messages by type and class and
 * sends text, image, video or voice messages. The model performs the requests with a Context and
 * OnHttpCallBack. The view is told of the loaded list and count, an empty result, errors, and
 * whether each send succeeded.
 */
package com.peltevia.teacher.mvp.contracts

import android.content.Context

import com.peltevia.teacher.beans.BaseBean
import com.peltevia.teacher.beans.Message
import com.peltevia.teacher.net.OnHttpCallBack

class ChatContract {
    interface IChatView {
        fun getChatListResult(list: List<Message>?, count: Int)
        fun showError(error: String)
        fun showEmpty()
        fun sendMessageFailed(message: Message)
        fun sendMessageResult(message: Message, oldMessageId: String)
    }

    interface IChatModel {
        fun getChatList(msgType: Int, page: Int, classId: String, context: Context, callback: OnHttpCallBack<BaseBean<List<Message>>>)
        fun submitMessage(message: Message, context: Context, callback: OnHttpCallBack<BaseBean<String>>)
        fun sendMediaMessage(message: Message, context: Context, callback: OnHttpCallBack<BaseBean<String>>)
    }

    interface IChatPresent {
        fun getChatList(msgType: Int, page: Int, classId: String)
        /**
         * Media sends take the uploaded file url apart from the message, while the model has one
         * sendMediaMessage for all three kinds.
         */
        fun sendImgMessage(message: Message, url: String)
        fun sendVideoMessage(message: Message, url: String)
        fun sendVoiceMessage(message: Message, url: String)
        fun submitMessage(message: Message)
    }
}
