/*
 * Lets a user sign in with a phone number and a texted code. The get-code button checks the
 * number, starts a 60-second countdown and asks LoginPresent to send a code. The login button
 * checks both number and code before calling LoginPresent.login. The presenter replies through the
 * ILoginView callbacks: on success a push alias is set and MainActivity opens, and on failure a
 * toast is shown. onCreate builds the presenter and timer before initViews wires the listeners
 * that use them.
 */
package com.peltevia.teacher.mvp.view

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils

import cn.jpush.android.api.JPushInterface

import com.peltevia.teacher.AppContext
import com.peltevia.teacher.R
import com.peltevia.teacher.base.BaseActivity
import com.peltevia.teacher.beans.BaseBean
import com.peltevia.teacher.beans.UserBean
import com.peltevia.teacher.mvp.contracts.LoginContract
import com.peltevia.teacher.mvp.present.LoginPresent
import com.peltevia.teacher.utils.ToastUtil

import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : BaseActivity(), LoginContract.ILoginView {

    lateinit var loginPresent: LoginPresent

    // Set up in onCreate, so it exists before any click or onDestroy; while running it keeps the
    // get-code button disabled.
    private lateinit var timeCount: TimeCount

    override fun initData() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        timeCount = TimeCount(60000, 1000)
        loginPresent = LoginPresent(this, this)
        initViews()
    }

    fun initViews() {

        get_code_btn.setOnClickListener {
            if (!isMobile(account_tv.editableText.toString())) {
                ToastUtil.showToast("请输入正确的手机号")
            } else {
                timeCount.start()
                loginPresent.getAuthCode(account_tv.editableText.toString())
            }
        }

        login_btn.setOnClickListener {
            if (!isMobile(account_tv.editableText.toString())) {
                ToastUtil.showToast("请输入正确的手机号")
            } else if (auth_code_tv.editableText.toString().isEmpty() || auth_code_tv.editableText.length != 5) {
                ToastUtil.showToast("请输入正确的验证码")
            } else {
                loginPresent.login(account_tv.text.toString(), auth_code_tv.text.toString())
            }

        }

    }

    //判断是否是手机号
    fun isMobile(number: String): Boolean {
        // Requires a leading 1, then 3, 4, 5, 7 or 8, then nine digits: 13812345678 matches,
        // 12812345678 does not.
        val mobilePattern = "[1][34578]\\d{9}"
        return when {
            TextUtils.isEmpty(number) -> false
            number.length != 11 -> false
            else -> mobilePattern.toRegex().matches(number)
        }
    }

    inner class TimeCount(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            // Shows whole seconds left, for example 59000 ms gives 59, and keeps the button
            // disabled and greyed on every tick.
            get_code_btn.text = (millisUntilFinished / 1000).toString() + "秒后重新获取"
            get_code_btn.isClickable = false
            get_code_btn.setBackgroundResource(R.drawable.unable_btn_bg)
        }

        override fun onFinish() {
            get_code_btn.text = "发送验证码"
            get_code_btn.isClickable = true
            get_code_btn.setBackgroundResource(R.drawable.sure_btn_bg)
        }
    }

    override fun loginResult(userBean: UserBean) {
        // Registers the user's id as this device's push alias, with request sequence 1.
        JPushInterface.setAlias(AppContext.instance, 1, userBean.id)

        val intent = Intent()
        intent.setClass(this, MainActivity::class.java)
        startActivity(intent)
        // Finishing removes the login screen, so Back from MainActivity does not return here.
        finish()
    }

    override fun getAuthCodeResult(baseBean: BaseBean<String>) {
        ToastUtil.showToast(baseBean.message)
    }

    override fun showError(msg: String) {
        ToastUtil.showToast(msg)
    }

    override fun onDestroy() {
        super.onDestroy()
        // onFinish resets the button text, clickability and background, and cancel then stops any
        // further ticks.
        timeCount.onFinish()
        timeCount.cancel()
    }

}
