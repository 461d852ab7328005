/*
 * Shows the signed-in user's profile from the user object held by AppContext and lets the user
 * replace the avatar. Tapping the avatar opens a picker through PermissionUtil, which is given
 * iHandlerCallBack and the path list. Each photo the picker returns is handed to
 * UploadFilePresent. showUploadResult is the view callback for a finished upload: it stores the
 * returned url, updates the shared user object and reloads the circular avatar. onCreate builds
 * the views, then the callback, then the presenter.
 */
package com.peltevia.teacher.mvp.view

import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.peltevia.teacher.AppContext
import com.peltevia.teacher.R
import com.peltevia.teacher.UserInfoKeeper
import com.peltevia.teacher.base.BaseActivity
import com.peltevia.teacher.beans.FileBean
import com.peltevia.teacher.mvp.contracts.UploadFileContract
import com.peltevia.teacher.mvp.present.UploadFilePresent
import com.peltevia.teacher.utils.PermissionUtil
import com.peltevia.teacher.utils.ToastUtil
import com.peltevia.teacher.weight.GlideCircleTransform
import com.yancy.gallerypick.inter.IHandlerCallBack

class UserInfoActivity : BaseActivity(), UploadFileContract.IUploadFileView {
    lateinit var uploadPresent: UploadFilePresent
    /**
     * Captured once when the activity is constructed, so the profile shows the values known at
     * that moment.
     */
    val userBean = AppContext.instance.userBean
    /**
     * Assigned in initGallery. The avatar click handler reads it only when tapped, which happens
     * after onCreate.
     */
    lateinit var iHandlerCallBack: IHandlerCallBack
    /**
     * Holds the paths from the last picker result and is passed back into selectPic on each tap.
     */
    val path = arrayListOf<String>()

    /**
     * Persists the new url through UserInfoKeeper, mirrors it on the in-memory user, then reloads
     * the avatar.
     */
    override fun showUploadResult(baseBean: FileBean) {
        UserInfoKeeper.writeAvatar(this, baseBean.url)
        AppContext.instance.userBean!!.imgUrl = baseBean.url
        // The server returns a relative path, which is appended to the base_url setting.
        Glide.with(this)
                .load(getString(R.string.base_url) + baseBean.url)
                .placeholder(R.drawable.teacher_info_icon)
                .centerCrop()
                .bitmapTransform(GlideCircleTransform(this))
                .into(findViewById(R.id.user_avatar_iv) as ImageView)
    }

    override fun showError(error: String) {
        ToastUtil.showToast(error)
    }

    override fun showEmpty() {
    }

    fun initViews() {
        (findViewById(R.id.titleTv) as TextView).text = "个人信息"
        findViewById<ImageView>(R.id.return_iv).setOnClickListener { finish() }
        // Uses the same loading chain as showUploadResult, but with the imgUrl known when the
        // screen opened.
        Glide.with(this)
                .load(getString(R.string.base_url) + userBean.imgUrl)
                .placeholder(R.drawable.teacher_info_icon)
                .centerCrop()
                .bitmapTransform(GlideCircleTransform(this))
                .into(findViewById(R.id.user_avatar_iv) as ImageView)
        (findViewById(R.id.user_name_tv) as TextView).text = userBean.userName
        // Each optional field falls back to the text "未知" when its value is null or empty, since
        // TextUtils.isEmpty treats both as empty.
        if (TextUtils.isEmpty(userBean.age)) {
            (findViewById(R.id.user_age_tv) as TextView).text = "未知"
        } else {
            (findViewById(R.id.user_age_tv) as TextView).text = userBean.age
        }

        if (TextUtils.isEmpty(userBean.birthday)) {
            (findViewById(R.id.user_birthday_tv) as TextView).text = "未知"
        } else {
            (findViewById(R.id.user_birthday_tv) as TextView).text = userBean.birthday
        }

        if (TextUtils.isEmpty(userBean.sex)) {
            (findViewById(R.id.user_gender_tv) as TextView).text = "未知"
        } else {
            // Gender is stored as a code. "0" shows "男", and any other non-empty value shows "女".
            if (userBean.sex == "0") {
                (findViewById(R.id.user_gender_tv) as TextView).text = "男"
            } else {
                (findViewById(R.id.user_gender_tv) as TextView).text = "女"
            }
        }

        if (TextUtils.isEmpty(userBean.telphone)) {
            (findViewById(R.id.user_phone_tv) as TextView).text = "未知"
        } else {
            (findViewById(R.id.user_phone_tv) as TextView).text = userBean.telphone
        }

        if (TextUtils.isEmpty(userBean.school)) {
            (findViewById(R.id.user_school_tv) as TextView).text = "未知"
        } else {
            (findViewById(R.id.user_school_tv) as TextView).text = userBean.school
        }

        findViewById<ImageView>(R.id.user_avatar_iv).setOnClickListener {
            PermissionUtil.selectPic(this, iHandlerCallBack, path, false)
        }
    }


    private fun initGallery() {
        iHandlerCallBack = object : IHandlerCallBack {
            override fun onStart() {

            }

            // path is cleared first so it holds only this selection. Every returned photo is
            // uploaded separately, so picking two files starts two uploads.
            override fun onSuccess(photoList: List<String>) {
                path.clear()
                val iterator = photoList.iterator()
                while (iterator.hasNext()) {
                    val s = iterator.next()
                    path.add(s)

                    uploadPresent.uploadAvatar(s)
                }
            }

            override fun onCancel() {

            }

            override fun onFinish() {
            }

            override fun onError() {

            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_info)
        initViews()
        // Must run before the avatar can be tapped, because the click handler reads the lateinit
        // iHandlerCallBack.
        initGallery()
        // Created last. onSuccess uses it only after a picker result, and that cannot arrive
        // before onCreate returns.
        uploadPresent = UploadFilePresent(this, this)
    }
}
