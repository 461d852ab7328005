/*
 * Interfaces for the points ranking: the presenter loads ranking pages, either refreshing or
 * appending, and asks for the user score rank. The model gets that rank with only a Context and
 * returns it as a String inside a BaseBean. The view receives refresh and load-more results
 * separately, plus empty and error states.
 */
package com.peltevia.teacher.mvp.contracts

import android.content.Context

import com.peltevia.teacher.beans.BaseBean
import com.peltevia.teacher.beans.IntegralRankBean
import com.peltevia.teacher.net.OnHttpCallBack

class IntegralRankingContract {
    interface IIntegralRankingView {
        fun getRefreshListResult(list: List<IntegralRankBean>, count: Int)
        fun getLoadMoreListResult(list: List<IntegralRankBean>, currentPage: Int)
        fun getUserScoreRankResult(result: String)
        fun showError(error: String)
        fun showEmpty()
    }

    interface IIntegralRankingModel {
        fun getIntegralRankingList(page: Int, size: Int, context: Context, callback: OnHttpCallBack<BaseBean<MutableList<IntegralRankBean>>>)
        fun getUserScoreRank(context: Context, callback: OnHttpCallBack<BaseBean<String>>)
    }

    interface IIntegralRankingPresent {
        fun getIntegralRankingList(page: Int, isRefresh: Boolean)
        fun getUserScoreRank()
    }
}
