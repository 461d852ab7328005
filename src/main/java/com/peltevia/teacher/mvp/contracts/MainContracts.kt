/*
 * Interfaces for the home screen: the presenter loads pages of the main list, as a refresh or an
 * append, and the banner ad list. Refresh results come with a count and load-more results with the
 * current page, and both lists may be null. The presenter's getMainList takes a Context, while
 * getADList does not.
 */
package com.peltevia.teacher.mvp.contracts

import android.content.Context

import com.peltevia.teacher.beans.BannerBean
import com.peltevia.teacher.beans.BaseBean
import com.peltevia.teacher.beans.MainListBean
import com.peltevia.teacher.net.OnHttpCallBack

class MainContracts {
    interface IMainView {
        fun showRefreshMainListResult(mainListBean: List<MainListBean>?, count: Int)
        fun showADResult(bannerBeans: List<BannerBean>?)
        fun showLoadMoreMainListResult(mainListBean: List<MainListBean>?, currentPage: Int)
        fun showError(error: String)
    }

    interface IMainModel {
        fun getMainList(page: Int, context: Context, callback: OnHttpCallBack<BaseBean<List<MainListBean>>>)
        fun getADList(context: Context, callback: OnHttpCallBack<List<BannerBean>>)
    }

    interface IMainPresent {
        fun getMainList(context: Context, page: Int, isRefresh: Boolean)
        fun getADList()
    }
}
