/*
 * Presents the score ranking screen: it forwards two requests to IntegralRankingModel and turns
 * each asynchronous callback into a call on the view. getUserScoreRank hands the view the user's
 * own rank as a string. getIntegralRankingList fetches pages of a fixed size and sends each page
 * to the view's refresh path or load-more path, depending on the flag the caller passes.
 */
package com.peltevia.teacher.mvp.present

import android.content.Context

import com.peltevia.teacher.beans.BaseBean
import com.peltevia.teacher.beans.IntegralRankBean
import com.peltevia.teacher.mvp.contracts.IntegralRankingContract
import com.peltevia.teacher.mvp.model.IntegralRankingModel
import com.peltevia.teacher.net.OnHttpCallBack
import com.peltevia.teacher.weight.SVProgressHUD.SVProgressHUD

class IntegralRankingPresent(context: Context, iIntegralRankingView: IntegralRankingContract.IIntegralRankingView) : IntegralRankingContract.IIntegralRankingPresent {

    val iIntegralRankingView = iIntegralRankingView
    val integralRankingModel = IntegralRankingModel()
    val context = context

    val svp = SVProgressHUD(context)

    /**
     * Page size sent with every list request, so each page asks for up to 10 entries and callers
     * choose only the page number.
     */
    val size = 10


    override fun getUserScoreRank() {
        integralRankingModel.getUserScoreRank(context,object : OnHttpCallBack<BaseBean<String>>{
            override fun onSuccessful(t: BaseBean<String>?) {
                // A null response or null data reaches the view as nothing at all, since neither a
                // result nor an error is reported.
                if(t!=null&&t.data!=null){
                    iIntegralRankingView.getUserScoreRankResult(t.data)
                }
            }

            override fun onFailed(errorMsg: String) {
                iIntegralRankingView.showError(errorMsg)
                svp.dismiss()
            }
        })
    }


    override fun getIntegralRankingList(page:Int,isRefresh: Boolean) {
        integralRankingModel.getIntegralRankingList(page, size, context, object: OnHttpCallBack<BaseBean<MutableList<IntegralRankBean>>> {
            override fun onSuccessful(t: BaseBean<MutableList<IntegralRankBean>>?) {
                if (t != null) {
                    // On refresh, null or empty data shows the empty state. On load-more, data (null as empty)
                    // goes straight through with the page number from the response.
                    if (isRefresh) {
                        if (t.data != null && !t.data!!.isEmpty()) {
                            iIntegralRankingView.getRefreshListResult(t.data, t.count)
                        } else {
                            iIntegralRankingView.showEmpty()
                        }
                    } else {
                        iIntegralRankingView.getLoadMoreListResult(t.data.orEmpty(),t.page)
                    }
                } else {
                    // A null response during load-more is dropped, so the view gets neither a page
                    // nor an error.
                    if (isRefresh) {
                        iIntegralRankingView.showEmpty()
                    }
                }
            }

            override fun onFailed(errorMsg: String) {
                iIntegralRankingView.showError(errorMsg)
            }
        })
    }


}
