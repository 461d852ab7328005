/*
 * Interfaces for message history: the presenter fetches pages by class id and message type, as a
 * refresh or an append, and the model adds a page size, Context and callback. The view gets
 * refreshed lists with a count, appended lists with the current page, or empty and error states.
 */
package com.peltevia.teacher.mvp.contracts

import android.content.Context

import com.peltevia.teacher.beans.BaseBean
import com.peltevia.teacher.beans.MessageHistoryBean
import com.peltevia.teacher.net.OnHttpCallBack

class MessageHistoryContract {
    interface IMessageHistoryView {
        fun getRefreshListResult(list: List<MessageHistoryBean>, count: Int)
        fun getLoadMoreListResult(list: List<MessageHistoryBean>, currentPage: Int)
        fun showError(error: String)
        fun showEmpty()
    }

    interface IMessageHistoryModel {
        fun getMessageHistoryList(classId: String, msgType: Int, page: Int, size: Int, context: Context, callback: OnHttpCallBack<BaseBean<List<MessageHistoryBean>>>)
    }

    interface IMessageHistoryPresent {
        fun getMessageHistoryList(classId: String, msgType: Int, page: Int, isRefresh: Boolean)
    }
}
