/*
 * Interfaces for the collection list: the presenter pages through collections and adds or cancels
 * a collect, and the model does each with a Context and OnHttpCallBack. Refreshes report the list
 * with a count, and load-more reports it with the page number. Collect changes reach the view as
 * one boolean.
 */
package com.peltevia.teacher.mvp.contracts

import android.content.Context

import com.peltevia.teacher.beans.BaseBean
import com.peltevia.teacher.beans.CollectionBean
import com.peltevia.teacher.net.OnHttpCallBack

class CollectionContract {
    interface ICollectionView {
        fun getRefreshListResult(list: List<CollectionBean>, count: Int)
        fun showCollectResult(isCollected: Boolean)
        fun getLoadMoreListResult(list: List<CollectionBean>, currentPage: Int)
        fun showError(error: String)
        fun showEmpty()
    }

    interface ICollectionModel {
        fun getCollectionList(page: Int, size: Int, context: Context, callback: OnHttpCallBack<BaseBean<MutableList<CollectionBean>>>)
        fun addCollect(collectId: String, source: Int, context: Context, callback: OnHttpCallBack<BaseBean<String>>)
        fun cancelCollect(id: String, context: Context, callback: OnHttpCallBack<BaseBean<String>>)
    }

    interface ICollectionPresent {
        fun getCollectionList(page: Int, isRefresh: Boolean)
        fun addCollect(collectId: String, source: Int)
        /**
         * Cancelling takes an id alone, while adding needs both a collectId and a source.
         */
        fun cancelCollect(id: String)
    }
}
