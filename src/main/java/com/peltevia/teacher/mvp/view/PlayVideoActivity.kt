/*
 * Plays one video passed in the launching intent with the JZ player, and lets the user mark it as
 * a favourite or share it. The CollectionPresent is built with this activity as its view. Its
 * reply to addCollect or cancelCollect comes back through showCollectResult, which stores the new
 * state in isCollect. The collection button reads that flag to pick the next request. Every player
 * is released when the activity pauses.
 */
package com.peltevia.teacher.mvp.view

import android.os.Bundle
import android.view.View
import android.widget.Toast
import cn.jzvd.JZVideoPlayer
import com.peltevia.teacher.R
import com.peltevia.teacher.base.BaseActivity
import com.peltevia.teacher.beans.CollectionBean
import com.peltevia.teacher.beans.TeacherVideoBean
import com.peltevia.teacher.mvp.contracts.CollectionContract
import com.peltevia.teacher.mvp.present.CollectionPresent
import com.peltevia.teacher.utils.ShareUtils
import com.peltevia.teacher.utils.ToastUtil
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import kotlinx.android.synthetic.main.activity_play_video.*

class PlayVideoActivity : BaseActivity(), CollectionContract.ICollectionView {

    override fun getLoadMoreListResult(list: List<CollectionBean>, currentPage: Int) {
    }

    override fun getRefreshListResult(list: List<CollectionBean>, count: Int) {
    }

    lateinit var present: CollectionPresent
    // Starts false, so the first tap sends addCollect; it changes only when showCollectResult is
    // called, not when the button is tapped.
    var isCollect = false
    override fun showCollectResult(isCollected: Boolean) {
        isCollect = isCollected
        if (isCollected) {
            ToastUtil.showToast("收藏成功")
        } else {
            ToastUtil.showToast("取消收藏成功")
        }
    }

    override fun showEmpty() {
    }

    // Stays -1 until onCreate reads the "type" extra, and is handed to ShareUtils.init unchanged.
    var type: Int = -1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        present = CollectionPresent(this, this)
        setContentView(R.layout.activity_play_video)
        // The url, title and id used below all come from this "video" parcelable extra.
        val videoInfo = intent.getParcelableExtra<TeacherVideoBean>("video")
        intent.getBooleanExtra("isLocalVideo", false)
        videoplayer.setUp(videoInfo.url, 2, videoInfo.title)
        videoplayer.backButton.visibility = View.VISIBLE
        videoplayer.titleTextView.setOnClickListener {
            finish()
        }
        videoplayer.backButton.setOnClickListener {
            finish()
        }
        // The request depends on the last state the presenter reported, so tapping again before a
        // reply sends the same request again.
        collection_btn.setOnClickListener {
            if (isCollect) {
                present.cancelCollect(videoInfo.id)
            } else {
                present.addCollect(videoInfo.id, 1)
            }
        }
        type = intent.extras.getInt("type")
        share_img.setOnClickListener {
            ShareUtils.init(this, "试听课预约", "试听课预约描述", videoInfo.id, root_view, type)
        }

    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        // Playback is released, not paused, whenever the activity leaves the foreground.
        JZVideoPlayer.releaseAllVideos()
    }

    // Turns each share outcome into a long toast; onStart shows nothing, and an error without a
    // message appends the text "null" through string concatenation.
    val shareListener: UMShareListener = object : UMShareListener {
        override fun onResult(platform: SHARE_MEDIA?) {
            Toast.makeText(this@PlayVideoActivity, "成功了", Toast.LENGTH_LONG).show()

        }

        override fun onStart(platform: SHARE_MEDIA?) {}

        override fun onCancel(platform: SHARE_MEDIA?) {
            Toast.makeText(this@PlayVideoActivity, "取消了", Toast.LENGTH_LONG).show()
        }

        override fun onError(platform: SHARE_MEDIA?, t: Throwable?) {
            Toast.makeText(this@PlayVideoActivity, "失败" + t?.message, Toast.LENGTH_LONG).show()

        }
    }

    override fun showError(error: String) {

    }
}
