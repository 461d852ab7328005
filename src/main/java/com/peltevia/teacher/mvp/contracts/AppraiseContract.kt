/*
 * Groups the view, model and presenter interfaces for submitting an evaluation. The presenter's
 * appraise takes two remark and star pairs plus a user id. The model adds a Context and reports
 * through OnHttpCallBack. The view receives the BaseBean result or an error message.
 */
package com.peltevia.teacher.mvp.contracts

import android.content.Context

import com.peltevia.teacher.beans.BaseBean
import com.peltevia.teacher.net.OnHttpCallBack

class AppraiseContract {
    interface IAppraiseView {
        /**
         * 展示评价
         */
        fun appraiseResult(baseBean: BaseBean<String>)

        fun showError(msg: String)
    }

    interface IAppraiseModel {
        /**
         * 评价
         */
        fun appraise(attendRemark: String, attendStar: Int, jobRemark: String, jobStar: Int,
                     userId: String, context: Context, callback: OnHttpCallBack<BaseBean<String>>)
    }

    interface IAppraisePresent {
        /**
         * 评价
         */
        fun appraise(attendRemark: String, attendStar: Int, jobRemark: String, jobStar: Int,
                     userId: String)
    }
}
