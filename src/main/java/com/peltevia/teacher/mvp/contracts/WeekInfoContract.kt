/*
 * Interfaces for loading pages of Message items for a class and posting messages to it. The
 * presenter sends text, image, video or voice messages, the last three with a separate url. Like
 * the chat contract, the model splits sending into submitMessage and a single sendMediaMessage.
 * The view gets the list with a count, empty and error states, and each send's success with the
 * old message id, or its failure.
 */
package com.peltevia.teacher.mvp.contracts

import android.content.Context

import com.peltevia.teacher.beans.BaseBean
import com.peltevia.teacher.beans.Message
import com.peltevia.teacher.net.OnHttpCallBack

class WeekInfoContract {
    interface IWeekInfoView {
        fun getWeekInfoListResult(list: List<Message>?, count: Int)
        fun showError(error: String)
        fun showEmpty()
        fun sendMessageFailed(message: Message)
        fun sendMessageResult(message: Message, oldMessageId: String)
    }

    interface IWeekInfoModel {
        fun getWeekInfoList(page: Int, classId: String, context: Context, callback: OnHttpCallBack<BaseBean<List<Message>>>)
        fun submitMessage(message: Message, context: Context, callback: OnHttpCallBack<BaseBean<String>>)
        fun sendMediaMessage(message: Message, context: Context, callback: OnHttpCallBack<BaseBean<String>>)
    }

    interface IWeekInfoPresent {
        fun getWeekInfoList(page: Int, classId: String)
        fun sendImgMessage(message: Message, url: String)
        fun sendVideoMessage(message: Message, url: String)
        fun sendVoiceMessage(message: Message, url: String)
        fun submitMessage(message: Message)
    }
}
