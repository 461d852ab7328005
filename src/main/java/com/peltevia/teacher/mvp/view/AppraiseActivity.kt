/*
 * Shows a form for rating one student, named in the title from the launch intent, on two pairs of
 * text and star rating, and sends it through the presenter when the title bar's submit text is
 * tapped. On success it shows a toast, returns RESULT_OK with the intent it was launched with, and
 * closes; on failure it only shows the message.
 */
package com.peltevia.teacher.mvp.view

import android.app.Activity
import android.os.Bundle
import android.view.View

import com.peltevia.teacher.R
import com.peltevia.teacher.base.BaseActivity
import com.peltevia.teacher.beans.BaseBean
import com.peltevia.teacher.mvp.contracts.AppraiseContract
import com.peltevia.teacher.mvp.present.AppraisePresent
import com.peltevia.teacher.utils.ToastUtil

import kotlinx.android.synthetic.main.activity_appraise.*

class AppraiseActivity : BaseActivity(), AppraiseContract.IAppraiseView {
    override fun appraiseResult(baseBean: BaseBean<String>) {
        ToastUtil.showToast("评价成功")
        // Returning the launching intent hands its "position" extra back unchanged, so the caller
        // knows which list row was rated.
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun showError(msg: String) {
        ToastUtil.showToast(msg)
    }

    lateinit var present: AppraisePresent

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_appraise)
        // The presenter must exist before the submit listener set up in initView can run.
        present = AppraisePresent(this, this)
        initView()
    }

    private fun initView() {
        titleTv.text = "对" + intent.extras.getString("userName") + "学生评价"
        return_iv.setOnClickListener { finish() }
        rightTV.visibility = View.VISIBLE
        rightTV.text = "提交"
        rightTV.setOnClickListener {
            // Star ratings are cut to whole numbers, so 3.5 stars is sent as 3.
            present.appraise(
                class_appraise_tv.editableText.toString(),
                class_appraise_rb.rating.toInt(),
                job_appraise_tv.editableText.toString(),
                job_appraise_rb.rating.toInt(),
                intent.getStringExtra("userId")
            )
        }

    }
}
