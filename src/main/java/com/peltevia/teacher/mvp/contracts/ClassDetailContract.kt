/*
 * Interfaces for a class's student list: the presenter fetches pages by class id and records a
 * clock status for one student, and the model runs these requests through OnHttpCallBack. A
 * refresh delivers the list with a total count, and a load-more delivers it with the current page.
 * clockResult hands back a list position.
 */
package com.peltevia.teacher.mvp.contracts

import android.content.Context

import com.peltevia.teacher.beans.BaseBean
import com.peltevia.teacher.beans.StudentInfoBean
import com.peltevia.teacher.net.OnHttpCallBack

class ClassDetailContract {
    interface IStudentInfoView {
        fun getRefreshListResult(list: List<StudentInfoBean>, count: Int)
        fun clockResult(position: Int)
        fun getLoadMoreListResult(list: List<StudentInfoBean>, currentPage: Int)
        fun showError(error: String)
        fun showEmpty()
    }

    interface IStudentInfoModel {
        fun getStudentInfoList(classId: String, page: Int, size: Int, context: Context, callback: OnHttpCallBack<BaseBean<List<StudentInfoBean>>>)
        fun addClock(clockStatus: Int, userId: String, classId: String, context: Context, callback: OnHttpCallBack<BaseBean<String>>)
    }

    interface IStudentInfoPresent {
        fun getStudentInfoList(classId: String, page: Int, isRefresh: Boolean)
        fun addClock(clockStatus: Int, userId: String, classId: String, position: Int)
    }
}
