/*
 * Adds and removes collected items and pages through the collection list, each with one
 * CollectionModel request whose result goes to the collection view. Add and cancel run under a
 * progress overlay and report only a boolean state: true after adding and false after cancelling.
 */
package com.peltevia.teacher.mvp.present

import android.content.Context

import com.peltevia.teacher.beans.BaseBean
import com.peltevia.teacher.beans.CollectionBean
import com.peltevia.teacher.mvp.contracts.CollectionContract
import com.peltevia.teacher.mvp.model.CollectionModel
import com.peltevia.teacher.net.OnHttpCallBack
import com.peltevia.teacher.weight.SVProgressHUD.SVProgressHUD

class CollectionPresent(val context: Context, val iCollectionView: CollectionContract.ICollectionView) : CollectionContract.ICollectionPresent {
    val collectionModel = CollectionModel()
    val svp = SVProgressHUD(context)
    /**
     * Page size sent with every getCollectionList request.
     */
    val size = 10
    override fun addCollect(collectId: String, source: Int) {
        svp.text = "正在收藏信息..."
        svp.show()
        collectionModel.addCollect(collectId,source, context, object : OnHttpCallBack<BaseBean<String>> {
            // The overlay is dismissed before the null check, so a null response hides it without
            // telling the view anything.
            override fun onSuccessful(t: BaseBean<String>?) {
                svp.dismiss()
                t?.let {
                    iCollectionView.showCollectResult(true)
                }

            }

            override fun onFailed(errorMsg: String) {
                svp.dismiss()
                iCollectionView.showError(errorMsg)
                svp.dismiss()
            }

        })
    }

    override fun cancelCollect(id: String) {
        svp.text = "正在取消收藏..."
        svp.show()
        collectionModel.cancelCollect(id, context, object : OnHttpCallBack<BaseBean<String>> {
            override fun onSuccessful(t: BaseBean<String>?) {
                svp.dismiss()
                t?.let {
                    iCollectionView.showCollectResult(false)
                }
            }

            override fun onFailed(errorMsg: String) {
                svp.dismiss()
                iCollectionView.showError(errorMsg)
                svp.dismiss()
            }
        })
    }

    /**
     * A refresh that returns a null or empty list shows the empty state, so a refresh with zero
     * items calls showEmpty. Load-more hands the data on as it is, even when empty or null,
     * together with the requested page number rather than the count.
     */
    override fun getCollectionList(page: Int, isRefresh: Boolean) {
        svp.text = "正在努力加载..."
        collectionModel.getCollectionList(page, size, context, object : OnHttpCallBack<BaseBean<MutableList<CollectionBean>>> {
            override fun onSuccessful(t: BaseBean<MutableList<CollectionBean>>?) {
                t?.let {
                    if (isRefresh) {
                        if (it.data == null || it.data.isEmpty()) {
                            iCollectionView.showEmpty()
                        } else {
                            iCollectionView.getRefreshListResult(it.data, it.count)
                        }

                    } else {
                        iCollectionView.getLoadMoreListResult(it.data, page)
                    }


                }
            }

            override fun onFailed(errorMsg: String) {
                iCollectionView.showError(errorMsg)
            }

        })
    }

}
