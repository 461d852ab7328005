/*
 * Loads the home screen's banner list and paged main list from MainModel and forwards the results
 * to the view, with no progress HUD. Responses are passed through unchecked, and the refresh flag
 * chosen by the caller decides which view method receives a list page.
 */
package com.peltevia.teacher.mvp.present

import android.content.Context

import com.peltevia.teacher.beans.BannerBean
import com.peltevia.teacher.beans.BaseBean
import com.peltevia.teacher.beans.MainListBean
import com.peltevia.teacher.mvp.contracts.MainContracts
import com.peltevia.teacher.mvp.model.MainModel
import com.peltevia.teacher.net.OnHttpCallBack

class MainPresent(context: Context, iMainView: MainContracts.IMainView) : MainContracts.IMainPresent {


    var iMainView = iMainView

    val mainModel = MainModel()

    var context = context


    override fun getADList() {
        mainModel.getADList(context, object : OnHttpCallBack<List<BannerBean>> {
            override fun onSuccessful(t: List<BannerBean>) {
                iMainView.showADResult(t)
            }

            override fun onFailed(errorMsg: String) {
                iMainView.showError(errorMsg)
            }
        })
    }

    /**
     * The context parameter shadows the field, so the request uses the caller's context, not the
     * one given at construction.
     */
    override fun getMainList(context:Context,page: Int, isRefresh: Boolean) {
        mainModel.getMainList(page, context, object : OnHttpCallBack<BaseBean<List<MainListBean>>> {
            override fun onSuccessful(t: BaseBean<List<MainListBean>>) {
                if (isRefresh) {
                    iMainView.showRefreshMainListResult(t.data, t.count)
                } else {
                    // Load-more reports the page number that was requested, not one read from the
                    // response.
                    iMainView.showLoadMoreMainListResult(t.data, page)
                }
            }

            override fun onFailed(errorMsg: String) {
                iMainView.showError(errorMsg)
            }
        })
    }


}
