/*
 * Previews a recorded video whose path arrives as the "video_uri" extra, with its screenshot
 * loaded by Glide as an image. The activity is the listener for every SurfaceVideoView callback.
 * onPrepared starts playback and hides the loader, onCompletion reopens the file so it loops, and
 * buffering events pause and restart it. mNeedResume remembers that a playing video was paused by
 * onPause or a tap, so onResume or the play icon can restart it, reopening it if it was released.
 * Confirming sends a local broadcast carrying the path and screenshot, then finishes.
 */
package com.peltevia.teacher.mvp.view

import android.annotation.TargetApi
import android.app.Activity
import android.arch.lifecycle.LiveData
import android.content.Intent
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.peltevia.teacher.R
import com.peltevia.teacher.base.BaseActivity
import com.peltevia.teacher.beans.Message
import com.mabeijianxi.smallvideorecord2.DeviceUtils
import com.mabeijianxi.smallvideorecord2.MediaRecorderBase
import com.mabeijianxi.smallvideorecord2.SurfaceVideoView

class RecordResultActivity : BaseActivity(), SurfaceVideoView.OnPlayStateListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener,
        View.OnClickListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener {
    /**
     * When null or empty, onCreate finishes early and mVideoView, mLoading and mPlayerStatus stay
     * null.
     */
    private var mPath: String? = null
    private var mVideoView: SurfaceVideoView? = null

    private var mLoading: View? = null
    /**
     * Set true only when a video that is actually playing gets paused, by onPause or onClick;
     * cleared by onResume or the play icon.
     */
    private var mNeedResume: Boolean = false

    private var mPlayerStatus: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_record_result)
        var titleTv = findViewById<TextView>(R.id.titleTv)
        titleTv.setText("视频预览")
        var returnIv = findViewById<ImageView>(R.id.return_iv)
        returnIv.setOnClickListener {
            finish()
        }
        var rightTv = findViewById<TextView>(R.id.rightTV)
        rightTv.setVisibility(View.VISIBLE)
        /* 保持常亮 */
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)


        val videoScreenshot = intent.getStringExtra("video_screenshot")
        val video_img_Iv = findViewById<ImageView>(R.id.video_img)
        Glide.with(this).load(videoScreenshot).placeholder(R.drawable.no_photo_other_icon).into(video_img_Iv)
        /* 视频地址 */
        mPath = intent.getStringExtra("video_uri")
        // On this path the player fields are never assigned, so the null checks in onResume,
        // onPause and onDestroy do nothing.
        if (TextUtils.isEmpty(mPath)) {
            finish()
        } else {
            mVideoView = findViewById(R.id.videoview) as SurfaceVideoView
            val mWidthPixels = getScreenWidth(this)
            // Height is width divided by the height-to-width ratio of the recording, and the 1.0f
            // forces float division so integer constants are not truncated; for example, a width
            // of 1080 with a ratio of 0.75 gives 1080 / 0.75 = 1440.
            val heightPixels = (mWidthPixels / (MediaRecorderBase.SMALL_VIDEO_HEIGHT / (MediaRecorderBase.SMALL_VIDEO_WIDTH * 1.0f))).toInt()
            val layoutParams = mVideoView!!.layoutParams
            layoutParams.height = heightPixels
            mVideoView!!.requestLayout()
            mPlayerStatus = findViewById<View>(R.id.play_status)
            mLoading = findViewById<View>(R.id.loading)
            mVideoView!!.setOnPreparedListener(this)
            mVideoView!!.setOnPlayStateListener(this)
            mVideoView!!.setOnErrorListener(this)
            mVideoView!!.setOnClickListener(this)
            mVideoView!!.setOnInfoListener(this)
            mVideoView!!.setOnCompletionListener(this)
            mVideoView!!.setVideoPath(mPath)


            var video_play_iv = findViewById<ImageView>(R.id.video_play_iv)

            // Always shows the root layout again, but resumes playback only if mNeedResume was set
            // by an earlier pause.
            video_play_iv.setOnClickListener {
                val layoutRoot = findViewById<RelativeLayout>(R.id.root)
                layoutRoot.visibility = View.VISIBLE
                if (mVideoView != null && mNeedResume) {
                    mNeedResume = false
                    if (mVideoView!!.isRelease()) {
                        mVideoView!!.reOpen()
                    } else {
                        mVideoView!!.start()
                    }
                }
            }
            findViewById<View>(R.id.finish_btn).setOnClickListener(this)

            /**
             * 确定使用该视频
             */
            rightTv.setOnClickListener {
                // Only receivers registered with LocalBroadcastManager in this process for this
                // action get it; the screenshot is read through getIntent() because this local
                // intent shadows the activity's intent.
                var intent = Intent("com.peltevia.teacher.videoinfo")
                intent.putExtra("video_uri", mPath)
                intent.putExtra("video_screenshot", getIntent().getStringExtra("video_screenshot"))
                intent.action = "com.peltevia.teacher.videoinfo"
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
                finish()


            }



        }
    }

    /**
     * Fills DisplayMetrics from the default display and returns its width in pixels for the
     * current orientation.
     */
    fun getScreenWidth(context: Activity): Int {
        val mDisplayMetrics = DisplayMetrics()
        val windowManager = context.windowManager
        val defaultDisplay = windowManager.defaultDisplay
        defaultDisplay.getMetrics(mDisplayMetrics)
        return mDisplayMetrics.widthPixels
    }

    /**
     * A released player is reopened here, a paused one started again. The flag is cleared either way.
     */
    override fun onResume() {
        super.onResume()
        /* 恢复播放 */
        if (mVideoView != null && mNeedResume) {
            mNeedResume = false
            if (mVideoView!!.isRelease()) {
                mVideoView!!.reOpen()
            } else {
                mVideoView!!.start()
            }
        }
    }

    /**
     * Only a video that is playing sets the flag, so one the user had paused stays paused on
     * return.
     */
    override fun onPause() {
        super.onPause()
        /* 后台关闭 */
        if (mVideoView != null) {
            if (mVideoView!!.isPlaying()) {
                mNeedResume = true
                mVideoView!!.pause()
            }
        }
    }

    /**
     * The player is released before super.onDestroy, and the field is nulled so any later null
     * check skips it.
     */
    override fun onDestroy() {
        if (mVideoView != null) {
            mVideoView!!.release()
            mVideoView = null
        }
        super.onDestroy()
    }

    /**
     * Volume is taken from the system volume before playback starts, and the loading view is
     * hidden once the file is ready.
     */
    override fun onPrepared(mp: MediaPlayer) {
        mVideoView!!.setVolume(SurfaceVideoView.getSystemVolumn(this))
        mVideoView!!.start()
        mLoading!!.visibility = View.GONE
    }

    /**
     * Volume keys are forwarded to the player and still passed to super, so the system also
     * handles them.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        when (event.keyCode) {
            KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.KEYCODE_VOLUME_UP -> {
                mVideoView!!.dispatchKeyEvent(this, event)
            }
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onStateChanged(isPlaying: Boolean) {
        // The play-status view is visible whenever the video is not playing.
        mPlayerStatus!!.visibility = if (isPlaying) View.GONE else View.VISIBLE
    }

    /**
     * Any player error closes the screen. Returning false makes MediaPlayer call onCompletion
     * next, which sees isFinishing and skips reopening.
     */
    override fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        if (!isFinishing) {
        }
        finish()
        return false
    }

    /**
     * Tapping the video or the finish button pauses it and hides the root layout; the play icon
     * reverses both.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.finish_btn, R.id.videoview -> {
                if (mVideoView != null) {
                    if (mVideoView!!.isPlaying()) {
                        mNeedResume = true
                        mVideoView!!.pause()
                    }
                }
                val layoutRoot = findViewById<RelativeLayout>(R.id.root)
                layoutRoot.visibility = View.GONE
            }
        }
    }

    /**
     * Reopening on completion loops the preview; it is skipped once finish() has been called.
     */
    override fun onCompletion(mp: MediaPlayer) {
        if (!isFinishing) {
            mVideoView!!.reOpen()
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    override fun onInfo(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        when (what) {
            // Clears the view's background once the first frame renders; setBackground exists only
            // from Jelly Bean, hence the branch and @TargetApi.
            MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START -> {
                if (DeviceUtils.hasJellyBean()) {
                    mVideoView!!.setBackground(null)
                } else {
                    mVideoView!!.setBackgroundDrawable(null)
                }
            }
            // Playback is paused while buffering and restarted at MEDIA_INFO_BUFFERING_END, both
            // skipped while finishing.
            MediaPlayer.MEDIA_INFO_BUFFERING_START -> {
                if (!isFinishing) {
                    mVideoView!!.pause()
                }
            }
            MediaPlayer.MEDIA_INFO_BUFFERING_END -> {
                if (!isFinishing) {
                    mVideoView!!.start()
                }
            }
        }
        // Returning false leaves each info event marked as unhandled.
        return false
    }

    /**
     * postValue may be called from any thread and delivers on the main thread; if it is posted
     * several times before dispatch, observers get only the latest value.
     */
    class VideoLiveData : LiveData<Message.Video>() {
        fun setVideoData(video: Message.Video) {
            postValue(video)
        }
    }
}
