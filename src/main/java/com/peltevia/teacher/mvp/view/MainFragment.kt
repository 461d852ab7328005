/*
 * Shows the home screen's class list under an ad-banner header and acts as the view that
 * MainPresent calls back with results. onActivityCreated builds the header, adapter and list, then
 * asks the presenter for banners and for page 1. Refresh results replace mainList and reset
 * paging, load-more results append to it, and both share page and totalPage, which the load-more
 * listener reads to decide whether to ask for page + 1. Tapping a row opens ClassDetailActivity
 * for that class.
 */
package com.peltevia.teacher.mvp.view

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.flyco.pageindicator.indicator.RoundCornerIndicaor
import com.peltevia.teacher.R
import com.peltevia.teacher.adapter.MainAdapter
import com.peltevia.teacher.bannerview.SimpleImageBanner
import com.peltevia.teacher.base.BaseFragment
import com.peltevia.teacher.beans.BannerBean
import com.peltevia.teacher.beans.MainListBean
import com.peltevia.teacher.mvp.contracts.MainContracts
import com.peltevia.teacher.mvp.present.MainPresent
import com.peltevia.teacher.utils.ItemClickSupport
import com.peltevia.teacher.utils.SizeUtils
import com.peltevia.teacher.utils.ToastUtil
import com.peltevia.teacher.utils.divider.MyDividerItemDecoration

import kotlinx.android.synthetic.main.fragment_main.*

class MainFragment : BaseFragment(), MainContracts.IMainView {

    // Last page already shown, starting at 1; load-more asks for page + 1.
    var page = 1
    // Page count worked out from the server's total, 10 items per page.
    var totalPage = 1
    lateinit var mainPresent : MainPresent
    lateinit var headerView : View
    lateinit var mainAdapter : MainAdapter
    // Shared with MainAdapter, so changes here show after notifyDataSetChanged.
    var mainList : ArrayList<MainListBean> = ArrayList()

    override fun showRefreshMainListResult(mainListBean: List<MainListBean>?, count: Int) {
        main_rv.setRefreshing(false)
        // Rounds count / 10 up, e.g. count 23 gives 2, remainder 3 adds one, so 3 pages; count 20
        // gives exactly 2.
        totalPage = count / 10
        if (count % 10 > 0) {
            totalPage++
        }
        mainList.clear()
        // The list is cleared and redrawn even when the result is null, so a null refresh leaves
        // the list empty.
        mainAdapter.notifyDataSetChanged()
        mainListBean?.apply {
            mainList.addAll(mainListBean)
            mainAdapter.notifyDataSetChanged()
            page = 1
            main_rv.setRefreshing(false)
            // Load-more stays on only while pages remain, e.g. 3 pages after page 1 leaves it on.
            main_rv.setLoadMoreEnabled(totalPage>page)
        }
    }

    // Appends the next page and records its number only when the result is not null.
    override fun showLoadMoreMainListResult(mainListBean: List<MainListBean>?, currentPage: Int) {
        mainListBean?.apply {
            mainList.addAll(mainListBean)
            mainAdapter.notifyDataSetChanged()
            page = currentPage
        }
    }

    override fun showError(error: String) {
        ToastUtil.showToast(error)
    }

    // Returns a new fragment each call and ignores this instance's state.
    fun instance(): MainFragment {
        return MainFragment()
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.fragment_main, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        titleTv.text = "首页"
        return_iv.setImageResource(R.drawable.main_user_icon)
        return_iv.setOnClickListener {
            (activity as MainActivity).openLeft()
        }

        mainPresent = MainPresent(context,this)
        //获取头布局
        headerView = LinearLayout.inflate(context, R.layout.layout_main_header, null)

        mainPresent.getADList()

        main_rv.setRefreshEnabled(true)
        // true marks a refresh, so the result goes to showRefreshMainListResult and replaces the
        // list.
        mainPresent.getMainList(context,1,true)
        mainAdapter = MainAdapter(context,mainList)

        main_rv.addHeaderView(headerView)
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        main_rv.addItemDecoration(MyDividerItemDecoration(context,
                SizeUtils.dp2px(context,10f)))
        main_rv.layoutManager = layoutManager
        main_rv.iAdapter = mainAdapter
        main_rv.setOnRefreshListener {
            mainPresent.getADList()
            mainPresent.getMainList(context,1,true)
        }
        main_rv.setOnLoadMoreListener {
            // Asks for the next page only while pages remain; otherwise it turns load-more off.
            if (totalPage>page) {
                mainPresent.getMainList(context,page + 1,false)
            } else {
                main_rv.setLoadMoreEnabled(false)
            }
        }

        ItemClickSupport.addTo(main_rv).setOnItemClickListener {
            _, position, _ ->
            val intent = Intent(context, ClassDetailActivity::class.java)
            // The click position is two more than the index in mainList, so two is taken away
            // before reading the item.
            intent.putExtra("classId",mainList[position-2].id)
            intent.putExtra("className",mainList[position-2].gradeName + mainList[position-2].className)
            startActivity(intent)
        }
    }

    // The banner always gets the list, even null, but the page indicator is linked only when the
    // list is not null, with one dot per banner.
    override fun showADResult(bannerBeans: List<BannerBean>?) {

        (headerView.findViewById<SimpleImageBanner>(R.id.viewflow)).setSource(bannerBeans).startScroll()
        bannerBeans?.apply {
            headerView.findViewById<RoundCornerIndicaor>(R.id.indicator_circles).setViewPager(headerView.findViewById<SimpleImageBanner>(R.id.viewflow).getViewPager(),bannerBeans.size)
        }
    }

}
