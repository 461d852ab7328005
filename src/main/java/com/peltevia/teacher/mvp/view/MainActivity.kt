/*
 * Hosts the main screen as a DrawerLayout, with MineFragment in a left panel and MainFragment as
 * the content. On creation it asks BasePresent for an update check, and the answer arrives in
 * baseResult, which offers to download a newer build through DownloadService. A drawer listener
 * keeps isDrawerOpen in step with the drawer and shifts the content beside the panel as it slides.
 * The touch listener reads that flag to route touches to the panel. Back closes an open drawer
 * first, otherwise it needs a second press within two seconds to exit.
 */
package com.peltevia.teacher.mvp.view

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.DrawerLayout
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager

import com.peltevia.teacher.R
import com.peltevia.teacher.base.BaseActivity
import com.peltevia.teacher.beans.UpdateBean
import com.peltevia.teacher.mvp.contracts.BaseContract
import com.peltevia.teacher.mvp.present.BasePresent
import com.peltevia.teacher.service.DownloadService
import com.peltevia.teacher.utils.ToastUtil
import com.peltevia.teacher.utils.Utils
import com.peltevia.teacher.weight.CustomDialog

import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : BaseActivity(), BaseContract.IBaseView {


    lateinit var basePresent: BasePresent
    lateinit var mainFragment: MainFragment
    lateinit var mineFragment: MineFragment
    // Time of the last Back press that showed the exit prompt, and 0 until then, so the first
    // press always prompts.
    var exitTime = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter is created before setContentView, and checkUpdate answers through
        // baseResult or showError on this view.
        basePresent = BasePresent(this, this)
        setContentView(R.layout.activity_main)
        basePresent.checkUpdate()
        mainFragment = MainFragment().instance()
        mineFragment = MineFragment().instance()


        // Both fragments are placed in their containers in one transaction.
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.activity_main_personal, mineFragment)
        transaction.replace(R.id.activity_main_content, mainFragment)
        transaction.commit()


        //获取屏幕信息
        val manager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val managerDefaultDisplay = manager.defaultDisplay

        activity_main_dl.setDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerStateChanged(newState: Int) {

            }

            override fun onDrawerSlide(drawerView: View?, slideOffset: Float) {
                // Any slide movement marks the drawer open, and only onDrawerClosed clears the
                // flag again.
                if (!isDrawerOpen) {
                    isDrawerOpen = true
                }


                // Moves the content so its left edge follows the panel's right edge, and sizes it
                // to the full display width and height, so the content slides with the drawer.
                activity_main_content.layout(activity_main_personal.right,0,activity_main_personal.right+managerDefaultDisplay.width,managerDefaultDisplay.height)
            }

            override fun onDrawerClosed(drawerView: View?) {
                isDrawerOpen = false
            }

            override fun onDrawerOpened(drawerView: View?) {

            }
        })
        // While the drawer is open, touches on the content go to the panel and the panel's
        // handling result is returned. Otherwise the touch is left unhandled.
        activity_main_content.setOnTouchListener { _, event ->
            if (isDrawerOpen) {
                activity_main_personal.dispatchTouchEvent(event)
            } else {
                false
            }
        }
    }


    // Read by the content touch listener and written only by the drawer listener.
    var isDrawerOpen = false   //左侧抽屉状态 默认关闭

    /**
     * 打开左侧
     */
    fun openLeft() {
        activity_main_dl.openDrawer(Gravity.LEFT)
    }

    /**
     * 关闭左侧
     */
    fun closeLeft() {
        activity_main_dl.closeDrawer(Gravity.LEFT)
    }

    override fun baseResult(baseBean: UpdateBean) {
        val versionCode = Utils.getVersionCode(this)
        // An update is offered only if the installed version code is below the server's value, and
        // an equal or higher code just shows a toast.
        if (versionCode < baseBean.value) {
            val builder : CustomDialog.Builder= CustomDialog.Builder(this)
            builder.setTitle("检查到新版本")
            builder.setMessage("是否要更新软件？")
            builder.setTitleImage(R.drawable.smail_icon)
            builder.setPositiveButton("取消", object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {
                    dialog.dismiss()
                }
            })
            builder.setNegativeButton("更新", object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {
                     var intent = Intent(this@MainActivity, DownloadService::class.java)
                    // The download address is the base_url resource with the teacher download path
                    // added, passed to DownloadService under the ApkUrl extra.
                    intent.putExtra("ApkUrl", getString(R.string.base_url) + "api/download/teacher")
                    startService(intent)
                    dialog.dismiss()
                }
            })
            builder.Create().show()
        } else
            ToastUtil.showToast("没有新版本")
    }

    // Update-check errors show nothing to the user.
    override fun showError(msg: String) {

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // If the drawer is open, Back only closes it and is consumed.
            if (findViewById<DrawerLayout>(R.id.activity_main_dl).isDrawerOpen(Gravity.LEFT)) {
                findViewById<DrawerLayout>(R.id.activity_main_dl).closeDrawers()
                return true
            } else {
                // Presses more than 2000 ms apart prompt again and reset exitTime. For example, a
                // press at t plus 1500 ms after a prompt at t ends the process.
                if (System.currentTimeMillis() - exitTime > 2000) {
                    ToastUtil.showToast(this, "再按一次退出")
                    exitTime = System.currentTimeMillis()
                } else {
                    finish()
                    System.exit(0)
                }
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

}
