/*
 * Drives the account side panel: onActivityCreated fills the header from AppContext's cached user
 * bean and wires four tap targets, two of which open screens and close MainActivity's left drawer.
 * Logout and update checks go through presenters created in onCreateView, which runs before any
 * click handler can fire. The presenters report back through logoutResult, baseResult and
 * showError. A logout answer with code 200 clears the stored user info, refreshes the cached bean
 * and opens the login screen, while an update answer compares the server's version number with the
 * installed one.
 */
package com.peltevia.teacher.mvp.view

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.peltevia.teacher.AppContext
import com.peltevia.teacher.R
import com.peltevia.teacher.UserInfoKeeper
import com.peltevia.teacher.base.BaseFragment
import com.peltevia.teacher.beans.BaseBean
import com.peltevia.teacher.beans.UpdateBean
import com.peltevia.teacher.mvp.contracts.BaseContract
import com.peltevia.teacher.mvp.contracts.LogoutContract
import com.peltevia.teacher.mvp.present.BasePresent
import com.peltevia.teacher.mvp.present.LogoutPresent
import com.peltevia.teacher.service.DownloadService
import com.peltevia.teacher.utils.ToastUtil
import com.peltevia.teacher.utils.Utils
import com.peltevia.teacher.weight.CustomDialog
import com.peltevia.teacher.weight.GlideCircleTransform

import android.app.Activity
import com.tbruyelle.rxpermissions2.RxPermissions

class MineFragment : BaseFragment(), LogoutContract.ILogoutView, BaseContract.IBaseView {
    /**
     * Created in onCreateView with this fragment as its view, so checkUpdate answers arrive in
     * baseResult.
     */
    lateinit var basePresent: BasePresent
    lateinit var present: LogoutPresent
    /**
     * Only code 200 counts as success; any other code leaves the session untouched and shows
     * nothing here.
     */
    override fun logoutResult(baseBean: BaseBean<String>) {
        if (baseBean.code == 200) {
            ToastUtil.showToast("退出登录成功")
            // Stored info is cleared before refreshUserBean so the refreshed cached bean no longer
            // holds the old account.
            UserInfoKeeper.clearInfo(context)
            AppContext.instance.refreshUserBean()
            startActivity(Intent(context, LoginActivity::class.java))
        }
    }

    override fun baseResult(baseBean: UpdateBean) {
        val versionCode = Utils.getVersionCode(context)
        // A prompt appears only when the server value is strictly greater, e.g. installed 12
        // against 13 opens the dialog, while 13 against 13 shows the no-update toast.
        if (versionCode<baseBean.value) {
            val builder = CustomDialog.Builder(context)
            builder.setTitle("检查到新版本")
            builder.setMessage("是否要更新软件？")
            builder.setTitleImage(R.drawable.smail_icon)
            builder.setPositiveButton("取消") { dialog, _ -> dialog.dismiss() }
            // This button starts DownloadService with the fixed teacher download path under
            // base_url passed as the ApkUrl extra.
            builder.setNegativeButton("更新") { dialog, _ ->
                val intent = Intent(activity, DownloadService::class.java)
                intent.putExtra("ApkUrl", getString(R.string.base_url) + "api/download/teacher")
                activity.startService(intent)
                dialog.dismiss()
            }
            builder.Create().show()
        }else{
            ToastUtil.showToast("没有新版本")
        }
    }

    override fun showError(msg: String) {
        ToastUtil.showToast(msg)
    }


    fun instance(): MineFragment {
        return MineFragment()
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        present = LogoutPresent(context, this)
        basePresent = BasePresent(context, this)
        return inflater!!.inflate(R.layout.fragment_mine, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The avatar path in the user bean is relative, so it is prefixed with base_url; the
        // placeholder shows while the image loads.
        Glide.with(context)
                .load(getString(R.string.base_url) + AppContext.instance.userBean.imgUrl)
                .placeholder(R.drawable.teacher_info_icon)
                .centerCrop()
                .bitmapTransform(GlideCircleTransform(context))
                .into(view.findViewById<ImageView>(R.id.user_avatar_img))
        view.findViewById<TextView>(R.id.user_name_tv).text=AppContext.instance.userBean.userName
        view.findViewById<TextView>(R.id.user_phone_tv).text="电话号码："+AppContext.instance.userBean.telphone
        view.findViewById<ImageView>(R.id.user_avatar_img).setOnClickListener {
            startActivity(Intent(activity, UserInfoActivity::class.java))
            // The drawer is closed only when the host is MainActivity; under any other host the
            // tap just opens the screen.
            if (activity is MainActivity) {
                (activity as MainActivity).closeLeft()
            }
        }
        view.findViewById<FrameLayout>(R.id.integral_rank_layout).setOnClickListener {
            startActivity(Intent(activity, IntegralRankActivity::class.java))
            if (activity is MainActivity) {
                (activity as MainActivity).closeLeft()
            }
        }
        view.findViewById<FrameLayout>(R.id.check_update_layout).setOnClickListener {
            // Write-storage permission is requested on every tap, and the update check runs only
            // once it is granted.
            val rxPermissions = RxPermissions(activity as Activity)
            rxPermissions
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe { granted ->
                        if (granted!!) {
                            basePresent.checkUpdate()
                        } else {
                            ToastUtil.showToast("APP更新需要文件存储权限，请开启文件存储权限")
                        }
                    }
        }
        view.findViewById<FrameLayout>(R.id.logout_layout).setOnClickListener {
            val builder = CustomDialog.Builder(context)
            builder.setTitle("退出登录")
            builder.setMessage("确定要退出当前账号？")
            builder.setTitleImage(R.drawable.warn_icon)
            builder.setPositiveButton("取消") { dialog, _ -> dialog.dismiss() }
            // Logout is sent only after confirmation; the dialog closes right away without waiting
            // for logoutResult.
            builder.setNegativeButton("退出") { dialog, _ ->
                present.logout()
                dialog.dismiss()
            }
            builder.Create().show()
        }
    }
}
