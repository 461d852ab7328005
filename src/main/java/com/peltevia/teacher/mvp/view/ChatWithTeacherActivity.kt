/*
 * Runs a chat screen for one class and, on send, one student, showing text, image, voice and video
 * messages through a chatkit MessagesListAdapter. Each outgoing message is built locally, passed
 * to ChatPresent for upload and added to the list at once. The presenter later calls
 * sendMessageResult or sendMessageFailed, which find the item by id and update it. History arrives
 * page by page through getChatList and getChatListResult, live messages come from MessageLiveData,
 * and recorded clips arrive as a local broadcast. onCreate must set iHandlerCallBack, imageLoader
 * and the adapter in that order, because later steps read these lateinit fields.
 */
package com.peltevia.teacher.mvp.view

import android.Manifest
import android.arch.lifecycle.Observer
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.AnimationDrawable
import android.media.MediaPlayer
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import android.os.Environment
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.peltevia.teacher.AppContext
import com.peltevia.teacher.R
import com.peltevia.teacher.base.BaseActivity
import com.peltevia.teacher.beans.Message
import com.peltevia.teacher.beans.TeacherVideoBean
import com.peltevia.teacher.livedata.MessageLiveData
import com.peltevia.teacher.mvp.contracts.ChatContract
import com.peltevia.teacher.mvp.present.ChatPresent
import com.peltevia.teacher.record.manager.AudioRecordButton
import com.peltevia.teacher.record.manager.MediaManager
import com.peltevia.teacher.record.utils.PermissionHelper
import com.peltevia.teacher.utils.PermissionUtil
import com.peltevia.teacher.utils.ToastUtil
import com.peltevia.teacher.utils.VideoImgKeeper
import com.peltevia.teacher.utils.VideoUtil
import com.peltevia.teacher.weight.GlideCircleTransform
import com.mabeijianxi.smallvideorecord2.DeviceUtils
import com.mabeijianxi.smallvideorecord2.JianXiCamera
import com.mabeijianxi.smallvideorecord2.MediaRecorderActivity
import com.mabeijianxi.smallvideorecord2.model.MediaRecorderConfig
import com.stfalcon.chatkit.commons.ImageLoader
import com.stfalcon.chatkit.commons.models.IMessage
import com.stfalcon.chatkit.messages.MessagesList
import com.stfalcon.chatkit.messages.MessagesListAdapter
import com.yancy.gallerypick.inter.IHandlerCallBack

import java.io.File
import java.util.Date

/**
 * Acts as the adapter's selection and load-more listener and as the presenter's view, so the
 * adapter and ChatPresent both call back into it.
 */
class ChatWithTeacherActivity : BaseActivity(), MessagesListAdapter.SelectionListener, MessagesListAdapter.OnLoadMoreListener, ChatContract.IChatView {

    lateinit var present: ChatPresent
    protected var messagesAdapter: MessagesListAdapter<Message>? = null
    /**
     * Mirrors the adapter's count of selected messages; onBackPressed reads it to decide between
     * clearing the selection and leaving.
     */
    private var selectionCount: Int = 0
    /**
     * Server-side total of messages, set only when a page arrives; onLoadMore stops asking for
     * pages once the adapter holds this many.
     */
    var totalCount: Int = 0
    var totalPage = 1
    /**
     * Starts at 1, which onCreate requests; loadMessages increments it before each further
     * request.
     */
    var page = 1
    /**
     * Taken from the "type" extra with default 1; it picks the title, is sent as msgType on every
     * outgoing message, and filters live messages.
     */
    var type = 1
    var classId = ""
    override fun onSelectionChanged(count: Int) {
        selectionCount = count
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        present = ChatPresent(this, this)
        // Runs first so iHandlerCallBack exists before the image button can hand it to the picker.
        initGallery()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_with_teacher)
        classId = intent.getStringExtra("classId")
        type = intent.getIntExtra("type", 1)
        // Must be assigned before initAdapter, which passes it to the adapter constructor.
        imageLoader = object : ImageLoader {
            override fun loadImage(imageView: ImageView?, url: String?, isAvatar: Boolean, type: Int) {
                if (!isAvatar) {
                    // A path starting with "/" is a local file and is kept; a value already
                    // holding base_url is kept; anything else gets base_url prefixed, so
                    // "img/a.jpg" becomes base_url + "img/a.jpg".
                    val url = if (url!!.startsWith("/") || url.contains(getString(R.string.base_url))) url else getString(R.string.base_url) + url
                    // Type 4 is a video message, whose thumbnail needs VideoUtil rather than a
                    // plain image load.
                    if (type == 4) {
                        if (url.contains(getString(R.string.base_url))) {
                            // A remote video first tries a thumbnail kept by VideoImgKeeper for
                            // that URL.
                            val localImg = VideoImgKeeper.getImgCache(this@ChatWithTeacherActivity, url)
                            if (!TextUtils.isEmpty(localImg)) {
                                Glide.with(this@ChatWithTeacherActivity).load(localImg)
                                        .placeholder(R.drawable.no_photo_other_icon)
                                        .listener(VideoUtil(url, imageView!!, this@ChatWithTeacherActivity))
                                        .into(imageView)
                            } else {
                                // With nothing kept, VideoUtil.reLoadImg fills the view from the
                                // remote URL.
                                VideoUtil.reLoadImg(url, imageView!!, this@ChatWithTeacherActivity)
                            }
                        } else {
                            // A local video path is loaded straight from the file, with VideoUtil
                            // attached as the listener.
                            Glide.with(this@ChatWithTeacherActivity).load(url)
                                    .placeholder(R.drawable.no_photo_other_icon)
                                    .listener(VideoUtil(url, imageView!!, this@ChatWithTeacherActivity))
                                    .into(imageView)
                        }
                    } else {
                        Glide.with(this@ChatWithTeacherActivity).load(url)
                                .placeholder(R.drawable.no_photo_other_icon)
                                .into(imageView)
                    }

                } else {
                    // Avatars are always drawn in a circle, with the same base_url prefix rule as
                    // other images.
                    if (!TextUtils.isEmpty(url)) {
                        if (url!!.contains(getString(R.string.base_url))) {
                            Glide.with(this@ChatWithTeacherActivity).load(url)
                                    .placeholder(R.drawable.user_no_avatar_icon)
                                    .bitmapTransform(GlideCircleTransform(this@ChatWithTeacherActivity))
                                    .into(imageView!!)
                        } else {
                            Glide.with(this@ChatWithTeacherActivity).load(getString(R.string.base_url) + url)
                                    .placeholder(R.drawable.user_no_avatar_icon)
                                    .bitmapTransform(GlideCircleTransform(this@ChatWithTeacherActivity))
                                    .into(imageView!!)
                        }
                    } else {
                        Glide.with(this@ChatWithTeacherActivity).load(getString(R.string.base_url) + url)
                                .placeholder(R.drawable.user_no_avatar_icon)
                                .bitmapTransform(GlideCircleTransform(this@ChatWithTeacherActivity))
                                .into(imageView!!)
                    }
                }

            }
        }
        initAdapter()
        if (type == 1)
            findViewById<TextView>(R.id.titleTv).text = "家校互动"
        else findViewById<TextView>(R.id.titleTv).text = "问题解答"
        findViewById<ImageView>(R.id.return_iv).setOnClickListener {
            finish()
        }
        initSmallVideo()
        initSendView()
        val filter = IntentFilter()
        filter.addAction("com.peltevia.teacher.videoinfo")
        // Registered here and unregistered in onDestroy, so clip results are only taken while this
        // screen exists.
        LocalBroadcastManager.getInstance(this).registerReceiver(videoInfoReceiver, filter)
        present.getChatList(type, page, classId)
        val msgLiveData = MessageLiveData.get()
        // Tied to this activity's lifecycle and also cleared in onDestroy; each pushed message is
        // shown only if its msgType and classId match this screen's extras.
        msgLiveData.observe(this, Observer {
            if (it != null) {
                if (intent.getIntExtra("type", 1)== it.msgType &&it.classId.equals(intent.getStringExtra("classId"))) {
                    // Incoming messages are stamped with the local receive time, not a server
                    // time.
                    it.createdAt = Date()
                    messagesAdapter!!.addToStart(it.message, true)
                }
            }
        })
    }


    private fun initSendView() {
        // The two toggle icons swap the text field and the hold-to-record button, so exactly one
        // input and one toggle icon are visible at a time.
        findViewById<ImageView>(R.id.send_txt_iv).setOnClickListener {
            findViewById<ImageView>(R.id.send_txt_iv).visibility = View.GONE
            findViewById<ImageView>(R.id.send_voice_iv).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.send_text_layout).visibility = View.VISIBLE
            findViewById<AudioRecordButton>(R.id.send_voice_btn).visibility = View.GONE
        }
        findViewById<ImageView>(R.id.send_voice_iv).setOnClickListener {
            findViewById<ImageView>(R.id.send_txt_iv).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.send_voice_iv).visibility = View.GONE
            findViewById<FrameLayout>(R.id.send_text_layout).visibility = View.GONE
            findViewById<AudioRecordButton>(R.id.send_voice_btn).visibility = View.VISIBLE
        }
        findViewById<ImageView>(R.id.send_video_iv).setOnClickListener {
            startRecordVideo()
        }
        findViewById<ImageView>(R.id.send_img_iv).setOnClickListener{
            PermissionUtil.selectPic(this,iHandlerCallBack,path,false)
        }
        findViewById<Button>(R.id.send_text_btn).setOnClickListener {
            val msgText = findViewById<EditText>(R.id.send_text_et).text
            // An empty field only shows a toast; nothing is built or sent.
            if (msgText.isEmpty()) {
                ToastUtil.showToast("请输入文字")
                return@setOnClickListener
            }
            val msg = Message()
            msg.classId = classId
            msg.content = findViewById<EditText>(R.id.send_text_et).text.toString()
            // Text, image and voice messages set isTeacher to 0, while clips from the broadcast
            // set 2.
            msg.isTeacher = 0
            msg.msgType = type
            msg.sendUserId = AppContext.getInstance().userBean.id
            msg.toUserId = intent.getStringExtra("studentId")
            msg.type = 1
            // The message is shown at once without waiting for the upload; a later
            // sendMessageFailed marks it failed by id.
            present.submitMessage(msg)
            msg.createdAt = Date()
            messagesAdapter!!.addToStart(msg.message, true)
            findViewById<EditText>(R.id.send_text_et).setText("")
        }
        val recordView = findViewById<AudioRecordButton>(R.id.send_voice_btn)
        // Recording stays disabled until both RECORD_AUDIO and WRITE_EXTERNAL_STORAGE are granted.
        recordView.setHasRecordPromission(false)
        mHelper = PermissionHelper(this)
        mHelper.requestPermissions("请授予[录音]，[读写]权限，否则无法录音", object : PermissionHelper.PermissionListener {
            override fun doAfterGrand(vararg permission: String?) {
                findViewById<AudioRecordButton>(R.id.send_voice_btn).setHasRecordPromission(true)
                // The finish listener is attached only on grant, so a denied user never produces
                // voice messages.
                findViewById<AudioRecordButton>(R.id.send_voice_btn).setAudioFinishRecorderListener(object : AudioRecordButton.AudioFinishRecorderListener {
                    override fun onFinished(seconds: Float, filePath: String?) {
                        val msg = Message()
                        msg.classId = classId
                        msg.content = filePath
                        msg.isTeacher = 0
                        msg.msgType = type
                        // Duration is rounded to whole seconds with floatToInt: 3.6 s becomes "4",
                        // 3.4 s becomes "3".
                        msg.length = floatToInt(seconds).toString()
                        msg.sendUserId = AppContext.instance.userBean.id
                        msg.toUserId = intent.getStringExtra("studentId")
                        msg.type = 3
                        // A null path neither shows nor sends anything.
                        if (filePath != null) {
                            msg.createdAt = Date()
                            messagesAdapter!!.addToStart(msg.message, true)
                            present.sendVoiceMessage(msg, filePath)
                        }

                    }
                })
            }

            override fun doAfterDenied(vararg permission: String?) {
                findViewById<AudioRecordButton>(R.id.send_voice_btn).setHasRecordPromission(false)
                Toast.makeText(this@ChatWithTeacherActivity,
                        "请授权,否则无法录音", Toast.LENGTH_SHORT).show()
            }
        }, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    }

    /**
     * Rounds half away from zero by adding or subtracting 0.5 and truncating: 2.5 gives (25+5)/10
     * = 3, 2.4 gives 2.9 → 2, -2.5 gives -30/10 = -3, and 0 stays 0.
     */
    fun floatToInt(f: Float): Int {
        var rounded = 0
        if (f > 0) {
            rounded = ((10 * f + 5) / 10).toInt()
        } else if (f < 0) {
            rounded = ((10 * f - 5) / 10).toInt()
        }
        return rounded
    }

    /**
     * Read when the activity object is created; the adapter compares it with each message's sender
     * to tell own messages from others.
     */
    protected val senderId: String = AppContext.instance.userBean.id

    lateinit var mHelper: PermissionHelper
    private fun initAdapter() {
        messagesAdapter = MessagesListAdapter(senderId, imageLoader)
        messagesAdapter!!.enableSelectionMode(this)
        messagesAdapter!!.setLoadMoreListener(this)
        // Tapping the media view opens a photo viewer for type 2 and a player for type 4, both
        // with extra type 7; other types ignore the tap.
        messagesAdapter!!.registerViewClickListener(R.id.image,
                MessagesListAdapter.OnMessageViewClickListener<Message> { view, message, position ->
                    when (message.type) {
                        2 -> {
                            val intent = Intent(this@ChatWithTeacherActivity, PhotoViewActivity::class.java)
                            intent.putExtra("url", message.content)
                            intent.putExtra("type", 7)
                            intent.putExtra("id", message.id)
                            startActivity(intent)
                        }
                        4 -> {
                            val video = TeacherVideoBean()
                            video.url = message.videoUrl
                            video.title = message.content
                            video.id = message.id
                            val intent = Intent(this@ChatWithTeacherActivity, PlayVideoActivity::class.java)
                            intent.putExtra("video", video)
                            intent.putExtra("type", 7)
                            startActivity(intent)
                        }
                    }
                })
        // Tapping the error icon re-sends the failed message with the same presenter call used for
        // its kind.
        messagesAdapter!!.registerViewClickListener(R.id.error_img, MessagesListAdapter.OnMessageViewClickListener<Message> { view, message, position ->
            message.toUserId = intent.getStringExtra("studentId")
            // A picture, voice or clip whose upload failed still holds its local path: it is uploaded again.
            when {
                // Text, or any content not starting with "/" and so not a local path, is
                // resubmitted as it stands.
                message.type == 1 || !message.content.startsWith("/") -> present.submitMessage(message)
                message.type == 2 -> present.sendImgMessage(message, message.content)
                message.type == 3 -> present.sendVoiceMessage(message, message.content)
                else -> present.sendVideoMessage(message, message.content)
            }
            message.createdAt = Date()
            // The item is marked successful again right away; if the retry fails,
            // sendMessageFailed flips it back.
            if ((messagesAdapter as MessagesListAdapter<Message>).items[position].item is Message) {
                ((messagesAdapter as MessagesListAdapter<Message>).items[position].item as Message).isSuccess = true
                messagesAdapter!!.notifyItemChanged(position)
            }
        })
        // Only voice messages react; a tap toggles playback, and only one clip plays at a time.
        messagesAdapter!!.registerViewClickListener(R.id.bubble) { view, message, position ->
            if (message.type == 3) {
                val btn_play = view!!.findViewById<ImageButton>(R.id.voice_img_btn)
                val animationDrawable = btn_play.background as AnimationDrawable
                // Every tracked animation is stopped and rewound before this bubble's starts, so
                // only one bubble animates.
                resetAnim(animationDrawable)
                animationDrawable.start()
                // A second tap on the bubble that is playing stops sound and animation and returns
                // early.
                if (selPosition == position) {
                    if (message.voice.isPlaying) {
                        message.voice.isPlaying = false
                        MediaManager.release()
                        animationDrawable.stop()
                        animationDrawable.selectDrawable(0)
                        return@registerViewClickListener
                    }else{
                        message.voice.isPlaying = true
                    }
                }
                // Any other clip is released before the tapped one starts playing.
                selPosition = position
                message.voice.isPlaying = true
                MediaManager.release()
                MediaManager.playSound(message.voice.url, MediaPlayer.OnCompletionListener {
                    animationDrawable.selectDrawable(0)
                    animationDrawable.stop()
                    // On completion no bubble counts as playing, so the next tap on the same
                    // bubble starts it afresh.
                    selPosition = -1
                })
            }

        }
        val messagesList = findViewById<MessagesList>(R.id.messagesList)
        messagesList.setAdapter(messagesAdapter)
    }

    lateinit var iHandlerCallBack: IHandlerCallBack
    /**
     * Holds the last picked paths; it is cleared and refilled on each successful pick and passed
     * back into selectPic.
     */
    val path = ArrayList<String>()
    private fun initGallery() {
        iHandlerCallBack = object : IHandlerCallBack {
            override fun onError() {
            }

            override fun onStart() {
            }

            override fun onCancel() {
            }

            override fun onFinish() {
            }

            override fun onSuccess(photoList: MutableList<String>?) {
                path.clear()
                // Each picked image becomes its own type 2 message, uploaded and shown in pick
                // order.
                photoList!!.forEach {
                    path.add(it)
                    val msg = Message()
                    msg.classId = classId
                    msg.content = it
                    msg.isTeacher = 0
                    msg.msgType = type
                    msg.sendUserId = AppContext.instance.userBean.id
                    msg.toUserId = intent.getStringExtra("studentId")
                    msg.type = 2
                    present.sendImgMessage(msg,it)
                    msg.createdAt = Date()
                    messagesAdapter!!.addToStart(msg.message, true)
                }
            }
        }
    }

    /**
     * Adapter position of the voice bubble last started; -1 means none.
     */
    var selPosition = -1

    /**
     * Unregisters the receiver, drops the observer and releases any playing sound, so nothing
     * calls into a destroyed screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(videoInfoReceiver)
        MessageLiveData.get().removeObservers(this)
        MediaManager.release()
    }
    /**
     * Grows with each distinct bubble animation tapped, so resetAnim can stop all of them.
     */
    val mAnimationDrawables = ArrayList<AnimationDrawable>()
    override fun onStart() {
        super.onStart()
    }

    /**
     * 重置AnimationDrawable
     */
    fun resetAnim(animationDrawable: AnimationDrawable) {
        // Adds the drawable once, then rewinds every tracked one to its first frame and stops it.
        if (!mAnimationDrawables.contains(animationDrawable)) {
            mAnimationDrawables.add(animationDrawable)
        }
        mAnimationDrawables.forEach {
            it.selectDrawable(0)
            it.stop()
        }
    }

    /**
     * Receives the recorded clip's "video_uri" and turns it into a type 4 message that is uploaded
     * and shown at once.
     */
    private val videoInfoReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val msg = Message()
            msg.classId = classId
            msg.content = intent.getStringExtra("video_uri")
            msg.isTeacher = 2
            msg.msgType = type
            msg.sendUserId = AppContext.instance.userBean.id
            msg.toUserId = this@ChatWithTeacherActivity.intent.getStringExtra("studentId")
            msg.type = 4
            present.sendVideoMessage(msg, intent.getStringExtra("video_uri"))
            msg.createdAt = Date()
            messagesAdapter!!.addToStart(msg.message, true)
        }
    }

    /**
     * 视频初始化设置
     */
    private fun initSmallVideo() {
        //设置视频缓存路径
        val dcim: File
        // When DeviceUtils.isZte() is true and the public DCIM folder does not exist, the path is
        // rewritten from "/sdcard/" to "/sdcard-ext/" before the cache folder is appended.
        if (DeviceUtils.isZte()) {
            dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
            if (dcim.exists()) {
                JianXiCamera.setVideoCachePath(dcim.toString() + "/haobabastudent/")

            } else {
                JianXiCamera.setVideoCachePath(dcim.path.replace("/sdcard/", "/sdcard-ext/") + "/haobabastudent/")
            }
        } else {
            dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
            JianXiCamera.setVideoCachePath(dcim.toString() + "/haobabastudent/")
        }
        // Must follow the cache path setup, so the recorder starts with that path already set.
        JianXiCamera.initialize(false, null)
    }

    override fun onBackPressed() {
        // With messages selected, Back only clears the selection and stays on the screen.
        if (selectionCount == 0) {
            super.onBackPressed()
        } else {
            messagesAdapter!!.unselectAllItems()
        }
    }

    override fun onLoadMore(page: Int, totalItemsCount: Int) {
        // Example: with 10 items shown and totalCount 23, page 2 is requested; at 23 items nothing
        // more is asked.
        if (totalItemsCount < this.totalCount) {
            loadMessages()
        }
    }

    /**
     * 加载数据
     */
    protected fun loadMessages() {
        // The counter moves before the request, so each call asks for the next page; the result
        // arrives through getChatListResult.
        page++
        present.getChatList(type, page, classId)
    }


    /**
     * Swaps the local id for the server's id on every item holding oldMessageId, so later retries
     * and failures match the server record.
     */
    override fun sendMessageResult(message: Message, oldMessageId: String) {
        for (indexedValue in messagesAdapter!!.items.withIndex()) {
            val item = indexedValue.value.item
            if (item is Message) {
                if (item.id.equals(oldMessageId)) {
                    item.id = message.id
                }
            }
        }
    }

    /**
     * Marks only the first item with this id as failed and redraws it, which shows the error icon
     * used for retry.
     */
    override fun sendMessageFailed(message: Message) {
        for (indexedValue in messagesAdapter!!.items.withIndex()) {
            val item = indexedValue.value.item
            if (item is Message) {
                if (item.id.equals(message.id)) {
                    item.isSuccess = false
                    messagesAdapter!!.notifyItemChanged(indexedValue.index)
                    return
                }
            }
        }
    }


    lateinit var imageLoader: ImageLoader
    override fun showError(error: String) {
        ToastUtil.showToast(error)
    }

    override fun showEmpty() {

    }

    /**
     * Pages hold 10 messages: count 23 gives 2 full pages plus a remainder, so 3; count 20 gives
     * 2.
     */
    override fun getChatListResult(msgBeans: List<Message>?, count: Int) {
        totalPage = count / 10
        if (count % 10 > 0) {
            totalPage++
        }
        val list = ArrayList<Any>()
        msgBeans?.forEach {
            // Non-text content from the server is a relative path, so base_url is prefixed for the
            // image loader and voice player.
            if (it.type != 1) {
                it.content = getString(R.string.base_url) + it.content
            }
            list.add(it.getMessage())
        }
        // A null list leaves totalCount and the list unchanged; an empty list still sets
        // totalCount.
        if (msgBeans != null) {
            totalCount = count
            // addToEnd places history behind the items already shown, while new messages go in
            // with addToStart.
            messagesAdapter!!.addToEnd(list as MutableList<IMessage>, false)
        }
    }

    /**
     * Forwards every permission result to mHelper, which then runs the grant or deny branch set in
     * initSendView.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        mHelper.handleRequestPermissionsResult(requestCode, permissions, grantResults)
    }
    private fun startRecordVideo() {
        // Clips last from 1 to 10 seconds at up to 15 frames per second and 600 kbit/s, full
        // screen with height 1080.
        val config = MediaRecorderConfig.Buidler()
                .fullScreen(true)
                .smallVideoWidth(0)
                .smallVideoHeight(1080)
                .recordTimeMax(10 * 1000)
                .recordTimeMin(1000)
                .maxFrameRate(15)
                .videoBitrate(600*1000)
                .captureThumbnailsTime(1)
                .build()
        // Recording runs in the library's activity, which is told to hand its result to
        // RecordResultActivity.
        MediaRecorderActivity.goSmallVideoRecorder(this, RecordResultActivity::class.java.name, config)

    }


}
