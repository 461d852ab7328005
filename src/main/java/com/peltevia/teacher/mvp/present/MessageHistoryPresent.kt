/*
 * Presents a class's message history as a paged list. Each request forwards the class id, message
 * type, page and a fixed page size to MessageHistoryModel. The presenter then sorts the callback
 * into a refresh result, a load-more result, the empty state or an error on the view. The refresh
 * flag comes from the caller and only decides which view method is used.
 */
package com.peltevia.teacher.mvp.present

import android.content.Context

import com.peltevia.teacher.beans.BaseBean
import com.peltevia.teacher.beans.MessageHistoryBean
import com.peltevia.teacher.mvp.contracts.MessageHistoryContract
import com.peltevia.teacher.mvp.model.MessageHistoryModel
import com.peltevia.teacher.net.OnHttpCallBack
import com.peltevia.teacher.weight.SVProgressHUD.SVProgressHUD

class MessageHistoryPresent(context: Context, iMessageHistoryView: MessageHistoryContract.IMessageHistoryView) : MessageHistoryContract.IMessageHistoryPresent{
    val iMessageHistoryView = iMessageHistoryView
    val messageHistoryModel = MessageHistoryModel()
    val context = context

    val svp = SVProgressHUD(context)

    /**
     * Fixed page size of 10, sent with every request, so callers choose only the page number.
     */
    val size = 10

    override fun getMessageHistoryList(classId: String,msgType:Int,page: Int,isRefresh:Boolean) {
        messageHistoryModel.getMessageHistoryList(classId,msgType,page,size,context,object: OnHttpCallBack<BaseBean<List<MessageHistoryBean>>>{
            override fun onSuccessful(t: BaseBean<List<MessageHistoryBean>>?) {
                if (t != null) {
                    // On refresh, null or empty data shows the empty state. On load-more, data (null as empty)
                    // goes through with the response's page number.
                    if (isRefresh) {
                        if (t.data != null && !t.data!!.isEmpty()) {
                            iMessageHistoryView.getRefreshListResult(t.data, t.count)
                        } else {
                            iMessageHistoryView.showEmpty()
                        }
                    } else {
                        iMessageHistoryView.getLoadMoreListResult(t.data.orEmpty(),t.page)
                    }
                } else {
                    // When load-more gets a null response, nothing is sent to the view, which then
                    // gets neither a page nor an error.
                    if (isRefresh) {
                        iMessageHistoryView.showEmpty()
                    }
                }
            }

            override fun onFailed(errorMsg: String) {
                iMessageHistoryView.showError(errorMsg)
            }
        })
    }
}
