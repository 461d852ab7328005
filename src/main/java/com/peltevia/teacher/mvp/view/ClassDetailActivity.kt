/*
 * Lists the students of the class given by the launch intent's "classId" in a paged list with
 * pull-to-refresh and load-more, and lets the teacher record attendance or open the rating screen
 * for a row. The presenter sends results back through the view callbacks, which change the shared
 * studentList and tell the adapter. The page and totalPage fields decide whether load-more asks
 * for the next page. Row state changes after attendance or rating are applied in place by
 * position, without reloading.
 */
package com.peltevia.teacher.mvp.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow

import com.peltevia.teacher.R
import com.peltevia.teacher.adapter.StudentAdapter
import com.peltevia.teacher.base.BaseActivity
import com.peltevia.teacher.beans.StudentInfoBean
import com.peltevia.teacher.mvp.contracts.ClassDetailContract
import com.peltevia.teacher.mvp.present.StudentInfoPresent
import com.peltevia.teacher.utils.ToastUtil
import com.peltevia.teacher.utils.divider.MyDividerItemDecoration

import kotlinx.android.synthetic.main.activity_students.*
import kotlinx.android.synthetic.main.layout_clock.view.*

class ClassDetailActivity : BaseActivity(), ClassDetailContract.IStudentInfoView {
    lateinit var adapter: StudentAdapter
    // Handles a refresh: it replaces the whole list and resets paging from the total student
    // count.
    override fun getRefreshListResult(beans: List<StudentInfoBean>, count: Int) {
        if (students_rv.visibility == View.GONE) {
            students_rv.visibility = View.VISIBLE
        }
        // 10 students per page
        totalPage = count / 10
        if (count % 10 > 0) {
            totalPage++
        }
        studentList.clear()
        studentList.addAll(beans)
        adapter.notifyDataSetChanged()
        page = 1
        students_rv.setRefreshing(false)
        // Load-more stays on only while pages remain beyond page 1, so it is off for counts up to
        // 10.
        students_rv.setLoadMoreEnabled(totalPage > page)
    }

    // Appends a further page and records the page number the presenter reports, which the next
    // load-more request adds one to.
    override fun getLoadMoreListResult(beans: List<StudentInfoBean>, currentPage: Int) {
        studentList.addAll(beans)
        adapter.notifyDataSetChanged()
        page = currentPage

    }

    override fun showError(error: String) {
        ToastUtil.showToast(error)
    }

    override fun showEmpty() {
    }

    // The last page loaded; totalPage is set only by a refresh.
    var page = 1
    var totalPage = 1
    override fun clockResult(position: Int) {
        ToastUtil.showToast("考勤成功")
        // Marks the row at the position passed through addClock as clocked and redraws only that
        // row.
        studentList[position].isClock = 1
        adapter.notifyItemChanged(position)
    }

    fun clock(position: Int) {
        showClockPop(position)
    }

    lateinit var present: StudentInfoPresent
    private val studentList =ArrayList<StudentInfoBean>()
    private fun showClockPop(position: Int) {
        val view = LayoutInflater.from(this).inflate(R.layout.layout_clock, null)
        val pop = PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        pop.isOutsideTouchable = true
        // On dismiss the window alpha goes back to 1 and the blur-behind flag is added.
        pop.setOnDismissListener {
            val lp = window.attributes
            lp.alpha = 1f
            window.attributes = lp
            window.addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        }
        view.cancel_tv.setOnClickListener {
            pop.dismiss()
        }
        view.full_clock_tv.setOnClickListener {
            // Code 1 is sent for this button and code 2 for the other; the position travels with
            // the request so clockResult can update the right row.
            present.addClock(1, studentList[position].id, intent.getStringExtra("classId"), position)
            pop.dismiss()
        }
        view.none_clock_tv.setOnClickListener {
            present.addClock(2, studentList[position].id, intent.getStringExtra("classId"), position)
            pop.dismiss()
        }

        // Shown at the bottom of the root_ll layout, across its full width.
        pop.showAtLocation(findViewById<View>(R.id.root_ll), Gravity.BOTTOM, 0, 0)
    }

    fun appraise(position: Int) {
        val intent = Intent(this, AppraiseActivity::class.java)
        intent.putExtra("userId", studentList[position].id)
        intent.putExtra("position", position)
        intent.putExtra("userName", studentList[position].userName)
        // Request code 1 is the one onActivityResult checks; the "position" extra comes back in
        // the returned intent.
        startActivityForResult(intent, 1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from request 1 with data marks the row as rated.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            studentList[data.extras.getInt("position")].setIsAppraise(1)
            adapter.notifyItemChanged(data.extras.getInt("position"))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_students)
        present = StudentInfoPresent(this, this)
        students_rv.setRefreshEnabled(true)
        // The first load asks for page 1 as a refresh, so its result goes to getRefreshListResult.
        present.getStudentInfoList(intent.getStringExtra("classId"), 1, true)
        initView()
    }

    fun initView() {
        titleTv.text = intent.extras.getString("className")
        return_iv.setOnClickListener { finish() }
        // The adapter holds the same studentList that the callbacks change, so the notify calls
        // show those changes.
        adapter = StudentAdapter(studentList, this)
        integral_rank_iv.setOnClickListener {
            val intent = Intent(this, MessageHistoryActivity::class.java)
            intent.putExtra("classId", this@ClassDetailActivity.intent.getStringExtra("classId"))
            // Both buttons open MessageHistoryActivity for this class; only the "type" extra, 1 or
            // 2, differs.
            intent.putExtra("type", 1)
            startActivity(intent)
        }
        school_class_iv.setOnClickListener {
            val intent = Intent(this, MessageHistoryActivity::class.java)
            intent.putExtra("classId", this@ClassDetailActivity.intent.getStringExtra("classId"))
            intent.putExtra("type", 2)
            startActivity(intent)
        }
        work_info_iv.setOnClickListener {
            val intent = Intent(this, WeekInfoActivity::class.java)
            intent.putExtra("classId", this@ClassDetailActivity.intent.getStringExtra("classId"))
            startActivity(intent)
        }
        students_rv.layoutManager = LinearLayoutManager(this)
        students_rv.addItemDecoration(MyDividerItemDecoration(this, 2))
        students_rv.setIAdapter(adapter)
        // Pull-to-refresh reloads page 1 and resets paging.
        students_rv.setOnRefreshListener { present.getStudentInfoList(intent.getStringExtra("classId"), 1, true) }
        students_rv.setOnLoadMoreListener {
            // Asks for the next page while one remains; otherwise it turns load-more off.
            if (totalPage > page) {
                present.getStudentInfoList(intent.getStringExtra("classId"), page + 1, false)
            } else {
                students_rv.setLoadMoreEnabled(false)
            }
        }
    }
}
