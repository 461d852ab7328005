/*
 * Lists message history for one class, for the kind given by the "type" extra, and pages it 10 at
 * a time through MessageHistoryPresent. onCreate reads classId and type from the intent, asks for
 * page 1, and sets up refresh and load-more listeners that share page and totalPage with the
 * result callbacks. A refresh result replaces the list and an empty result swaps in the no-data
 * layout. Tapping an entry opens ChatWithTeacherActivity with the entry's sender.
 */
package com.peltevia.teacher.mvp.view

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.peltevia.teacher.R
import com.peltevia.teacher.adapter.MessageHistoryAdapter
import com.peltevia.teacher.base.BaseActivity
import com.peltevia.teacher.beans.MessageHistoryBean
import com.peltevia.teacher.mvp.contracts.MessageHistoryContract
import com.peltevia.teacher.mvp.present.MessageHistoryPresent
import com.peltevia.teacher.utils.ItemClickSupport
import com.peltevia.teacher.utils.ToastUtil
import com.peltevia.teacher.utils.divider.MyDividerItemDecoration

import kotlinx.android.synthetic.main.activity_message.*

class MessageHistoryActivity : BaseActivity(), MessageHistoryContract.IMessageHistoryView {

    // Last page loaded; the load-more listener asks for page + 1.
    var page = 1;
    var totalPage = 1
    val msgHistoryList = ArrayList<MessageHistoryBean>()
    lateinit var adapter : MessageHistoryAdapter
    lateinit var present: MessageHistoryPresent

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        present = MessageHistoryPresent(this,this)

        setContentView(R.layout.activity_message)

        // A type of 1 picks the first title, and any other value picks the second.
        if (intent.extras.getInt("type")==1) {
            titleTv.text = "家校互动"
        } else {
            titleTv.text = "问题解答"
        }

        return_iv.setOnClickListener {
            finish()
        }

        message_recyclerview.setRefreshEnabled(true)
        // true marks a refresh, so the result lands in getRefreshListResult.
        present.getMessageHistoryList(intent.getStringExtra("classId"),intent.extras.getInt("type"),1,true)

        adapter = MessageHistoryAdapter(this,msgHistoryList)
        message_recyclerview.layoutManager = LinearLayoutManager(this)
        message_recyclerview.addItemDecoration(MyDividerItemDecoration(this,2))
        message_recyclerview.iAdapter = adapter

        message_recyclerview.setOnRefreshListener {
            present.getMessageHistoryList(intent.getStringExtra("classId"),intent.extras.getInt("type"),1,true)
        }

        message_recyclerview.setOnLoadMoreListener {
            // Fetches the next page only while pages remain, and otherwise turns load-more off.
            if (totalPage>page) {
                present.getMessageHistoryList(intent.getStringExtra("classId"),intent.extras.getInt("type"),page + 1,false)
            } else {
                message_recyclerview.setLoadMoreEnabled(false)
            }
        }

        ItemClickSupport.addTo(message_recyclerview).setOnItemClickListener {
            _, position, _ ->
            val intent = Intent(this,ChatWithTeacherActivity::class.java)
            intent.putExtra("classId",getIntent().getStringExtra("classId"))
            intent.putExtra("type",getIntent().extras.getInt("type"))
            // The click position runs two ahead of the index in msgHistoryList, so two is taken
            // away.
            intent.putExtra("studentId",msgHistoryList.get(position - 2).sendUserId)
            startActivity(intent)
        }

    }

    override fun getRefreshListResult(beans: List<MessageHistoryBean>, count: Int) {
        // Undoes showEmpty, so a refresh after an empty result shows the list again.
        if (message_recyclerview.visibility == View.GONE) {
            message_recyclerview.visibility = View.VISIBLE
            no_data_layout.visibility = View.GONE
        }

        // Rounds count / 10 up, e.g. count 10 gives 1 page and count 11 gives 2.
        totalPage = count / 10
        if (count % 10 > 0) {
            totalPage++
        }

        msgHistoryList.clear()
        msgHistoryList.addAll(beans)
        adapter.notifyDataSetChanged()

        page = 1
        message_recyclerview.setRefreshing(false)
        // After a refresh, load-more is on only if more than one page exists.
        message_recyclerview.setLoadMoreEnabled(totalPage>page)
    }

    // Appends a page without clearing, and records its number so the next load asks for the page
    // after it.
    override fun getLoadMoreListResult(beans: List<MessageHistoryBean>, currentPage: Int) {
        msgHistoryList.addAll(beans)
        adapter.notifyDataSetChanged()

        page = currentPage
    }

    override fun showError(error: String) {
        ToastUtil.showToast(error)
    }

    // Hides the list and shows the placeholder, and getRefreshListResult reverses this.
    override fun showEmpty() {
        no_data_layout.visibility = View.VISIBLE
        message_recyclerview.visibility = View.GONE
    }
}
