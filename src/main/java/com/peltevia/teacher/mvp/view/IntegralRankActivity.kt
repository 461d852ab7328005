/*
 * Shows a paged list of users ranked by score, with pull-to-refresh and load-more, above the
 * signed-in user's avatar, score and rank. onCreate wires up the list and asks
 * IntegralRankingPresent for page 1 and for the user's rank. The presenter answers through the
 * view callbacks below. page and totalPage track how far the list has loaded and decide whether
 * load-more may ask for another page.
 */
package com.peltevia.teacher.mvp.view

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.bumptech.glide.Glide
import com.peltevia.teacher.AppContext
import com.peltevia.teacher.R
import com.peltevia.teacher.adapter.IntegralRankingAdapter
import com.peltevia.teacher.base.BaseActivity
import com.peltevia.teacher.beans.IntegralRankBean
import com.peltevia.teacher.mvp.contracts.IntegralRankingContract
import com.peltevia.teacher.mvp.present.IntegralRankingPresent
import com.peltevia.teacher.utils.ShareUtils
import com.peltevia.teacher.utils.ToastUtil
import com.peltevia.teacher.utils.divider.MyDividerItemDecoration
import com.peltevia.teacher.weight.GlideCircleTransform
import kotlinx.android.synthetic.main.activity_integral_rank.*

class IntegralRankActivity : BaseActivity(), IntegralRankingContract.IIntegralRankingView {

    lateinit var integralRankingPersent: IntegralRankingPresent
    lateinit var integralRankingAdapter: IntegralRankingAdapter
    // Last page appended to the list. Every refresh resets it to 1.
    var page = 1
    var totalPage = 1
    // Backing list shared with the adapter. It is changed in place, then the adapter is notified.
    val irList = ArrayList<IntegralRankBean>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_integral_rank)

        titleTv.text = "企鹅币排行"
        return_iv.setOnClickListener {
            finish()
        }
        rightIV.visibility = View.VISIBLE
        rightIV.setImageResource(R.drawable.share_btn_icon)
        rightIV.setOnClickListener {
            ShareUtils.init(this@IntegralRankActivity, "企鹅币排行", "企鹅币排行描述", null, root_view, 6)
        }
        integralRankingAdapter = IntegralRankingAdapter(this, irList)
        integral_recyclerview.layoutManager = LinearLayoutManager(this)
        integral_recyclerview.addItemDecoration(MyDividerItemDecoration(this, 2))
        integral_recyclerview.setIAdapter(integralRankingAdapter)
        // These listeners use the lateinit presenter only when they fire. It is assigned below,
        // before the first request.
        integral_recyclerview.setOnRefreshListener {
            integralRankingPersent.getIntegralRankingList(1, true)
        }
        integral_recyclerview.setOnLoadMoreListener {
            // Once page reaches totalPage, load-more is switched off instead of sending a request.
            if (totalPage > page) {
                integralRankingPersent.getIntegralRankingList(page + 1, false)
            } else {
                integral_recyclerview.setLoadMoreEnabled(false)
            }
        }
        // The avatar URL joins the base URL resource to the user's relative image path, and the
        // image is cropped into a circle.
        Glide.with(this).load(getString(R.string.base_url) + AppContext.instance.userBean.imgUrl)
                .placeholder(R.drawable.teacher_info_icon)
                .centerCrop().bitmapTransform(GlideCircleTransform(this)).into(user_avatar_iv)
        user_score_tv.text = "${AppContext.instance.userBean.score}" + " 企鹅币"
        integralRankingPersent = IntegralRankingPresent(this, this)
        // Shows the spinner for the first load. The refresh callbacks and showError stop it.
        integral_recyclerview.setRefreshing(true)
        integralRankingPersent.getIntegralRankingList(1, true)
        integralRankingPersent.getUserScoreRank()

    }

    override fun getRefreshListResult(beans: List<IntegralRankBean>, count: Int) {
        // Undoes showEmpty when data comes back after an empty result.
        if (integral_recyclerview.visibility == View.GONE) {
            integral_recyclerview.visibility = View.VISIBLE
            no_data_layout.visibility = View.GONE
        }
        // Rounds up assuming 10 rows per page. A count of 23 gives 2, plus 1 for the remainder, so
        // 3 pages. A count of 0 gives 0, and load-more is turned off.
        totalPage = count / 10
         if (count % 10 > 0) {
             totalPage++
         }
        irList.clear()
        irList.addAll(beans)
        integralRankingAdapter.notifyDataSetChanged()
        page = 1
        integral_recyclerview.setRefreshing(false)
        integral_recyclerview.setLoadMoreEnabled(if (totalPage > page) {
            true
        } else {
            false
        })
    }

    // This appends rows without re-checking totalPage. The next load-more event disables loading
    // once page reaches the last page.
    override fun getLoadMoreListResult(beans: List<IntegralRankBean>, current: Int) {
        irList.addAll(beans)
        integralRankingAdapter.notifyDataSetChanged()
        page = current
    }

    override fun getUserScoreRankResult(result: String) {
        user_rank_tv.text = "NO.$result"
    }

    override fun showError(error: String) {
        ToastUtil.showToast(error)
        // Stops the refresh spinner so the list can be pulled again after a failure.
        integral_recyclerview.setRefreshing(false)

    }

    override fun showEmpty() {
        no_data_layout.visibility = View.VISIBLE
        // Hides the list while the empty view is shown. getRefreshListResult reverses this.
        integral_recyclerview.visibility = View.GONE
        integral_recyclerview.setRefreshing(false)
    }


}
