/*
 * Handles a class's student list and attendance marking. List pages of fixed size 10 come from
 * StudentInfoModel and go to the view's refresh, load-more or empty path. addClock sends a clock
 * status for one student and tells the view which item the result belongs to.
 */
package com.peltevia.teacher.mvp.present

import android.content.Context

import com.peltevia.teacher.beans.BaseBean
import com.peltevia.teacher.beans.StudentInfoBean
import com.peltevia.teacher.mvp.contracts.ClassDetailContract
import com.peltevia.teacher.mvp.model.StudentInfoModel
import com.peltevia.teacher.net.OnHttpCallBack

class StudentInfoPresent(context: Context, iStudentInfoView: ClassDetailContract.IStudentInfoView) : ClassDetailContract.IStudentInfoPresent {
    val iStudentInfoView = iStudentInfoView
    val studentInfoModel = StudentInfoModel()
    val context = context

    val size = 10

    override fun getStudentInfoList(classId:String,page: Int, isRefresh: Boolean) {
        studentInfoModel.getStudentInfoList(classId,page, size, context, object: OnHttpCallBack<BaseBean<List<StudentInfoBean>>> {
            override fun onSuccessful(t: BaseBean<List<StudentInfoBean>>?) {
                if (t != null) {
                    if (isRefresh) {
                        // Only a null list counts as empty here. An empty non-null list still goes
                        // to getRefreshListResult, so data = [] with count 0 shows as a refreshed
                        // empty list rather than the empty state.
                        if (t.data != null) {
                            iStudentInfoView.getRefreshListResult(t.data, t.count)
                        } else {
                            iStudentInfoView.showEmpty()
                        }
                    } else {
                        // Reports the page number that was requested, not one read from the
                        // response.
                        iStudentInfoView.getLoadMoreListResult(t.data.orEmpty(),page)
                    }
                } else {
                    if (isRefresh) {
                        iStudentInfoView.showEmpty()
                    }
                }
            }

            override fun onFailed(errorMsg: String) {
                iStudentInfoView.showError(errorMsg)
            }
        })
    }

    /**
     * position is never sent to the server and is only echoed to clockResult, so the view knows
     * which item succeeded. A null response leaves the view with no result.
     */
    override fun addClock(clockStatus:Int,userId:String,classId:String,position:Int) {
        studentInfoModel.addClock(clockStatus,userId,classId,context,object : OnHttpCallBack<BaseBean<String>>{
            override fun onSuccessful(t: BaseBean<String>?) {
                if (t != null) {
                    iStudentInfoView.clockResult(position)
                }
            }

            override fun onFailed(errorMsg: String) {
                iStudentInfoView.showError(errorMsg)
            }
        })
    }

}
