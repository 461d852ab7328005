/*
 * Shows a class's week-content message thread in a chatkit MessagesListAdapter and sends text,
 * voice, image and video messages through WeekInfoPresent. onCreate reads classId, builds the
 * presenter, the image loader, the adapter and the send controls, registers a local broadcast
 * receiver for recorded videos, and then requests the first page. The presenter answers through
 * getWeekInfoListResult, sendMessageResult and sendMessageFailed. Every outgoing message is added
 * to the list at once and later matched by id when the upload succeeds or fails. Voice playback
 * uses the shared MediaManager player, together with selPosition and mAnimationDrawables, and the
 * player is released in onPause.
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
import android.widget.EditText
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
import com.peltevia.teacher.mvp.contracts.WeekInfoContract
import com.peltevia.teacher.mvp.present.WeekInfoPresent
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
import com.stfalcon.chatkit.messages.MessagesList
import com.stfalcon.chatkit.messages.MessagesListAdapter
import com.yancy.gallerypick.inter.IHandlerCallBack

import java.util.Date

class WeekInfoActivity : BaseActivity(),MessagesListAdapter.OnLoadMoreListener, WeekInfoContract.IWeekInfoView {
    /****************************发送界面的方法**********************************/

    /**
     * 发送文字消息失败的回调
     */
    override fun sendMessageFailed(message: Message) {
        // index counts every adapter item, Message or not, so it stays equal to the adapter
        // position passed to notifyItemChanged. Only the first item with a matching id is marked
        // failed.
        var index=0
        loop@ for (chat in messagesAdapter!!.items) {
            if (chat.item is Message && (chat.item as Message).id == message.id) {
                val chatMessage = chat.item as Message
                chatMessage.isSuccess = false
                messagesAdapter!!.notifyItemChanged(index)
                break@loop
            }
            index++
        }
    }
    /**
     * 消息上传成功的的回调,
     */
    override fun sendMessageResult(message: Message,oldMessageId:String){
        // Replaces the temporary local id with the id returned by the server, so later lookups by
        // id find the item. Every matching item is updated, and the adapter is not notified
        // because nothing visible changes.
        for (chat in messagesAdapter!!.items) {
            if (chat.item is Message && (chat.item as Message).id == oldMessageId){
                val chatMessage = chat.item as Message
                chatMessage.id=message.id
            }
        }
    }
    /**
     * Created in initSendView, and onRequestPermissionsResult forwards to it, so initSendView must
     * run before any permission result arrives.
     */
    lateinit var mHelper: PermissionHelper
    lateinit var present: WeekInfoPresent
    /**
     * Null until initAdapter runs in onCreate; every later use dereferences it with !!.
     */
    var messagesAdapter: MessagesListAdapter<Message>? = null
    private var selectionCount: Int = 0
    lateinit var imageLoader: ImageLoader
    /**
     * Total message count reported by the server for this class; onLoadMore compares the loaded
     * item count against it.
     */
    var totalCount: Int=0
    var totalPage=1
    /**
     * One-based page number; loadMessages increments it before each request.
     */
    var page = 1
    var selPosition = -1  //用于记录播放语音的位置
    /**
     * Read once when the activity is constructed; the adapter uses it to tell the user's own
     * messages from others.
     */
    val senderId=AppContext.instance.userBean.id
    var classId = ""
    lateinit var iHandlerCallBack:IHandlerCallBack
    /**
     * Refilled with the chosen photos on each gallery success and handed back to the picker.
     */
    val path = ArrayList<String>()
    /**
     * Holds every voice animation that has been tapped, so resetAnim can rewind all of them.
     */
    private val mAnimationDrawables = ArrayList<AnimationDrawable>()

    /**
     * 四舍五入取整
     */
    fun floatToInt(value: Float): Int {
        // Rounds half away from zero by shifting ±0.5 before toInt truncates toward zero: 2.5
        // gives 30/10 = 3.0, so 3; 2.4 gives 2.9, so 2; -2.5 gives -3.0, so -3.
        var rounded: Int
        if (value>0){
           rounded=((10*value+5)/10).toInt()
        }else if (value<0){
            rounded=((10*value-5)/10).toInt()
        }else{
            rounded=0
        }
        return rounded
    }
    /**
     * 停止所有的动画
     * @param animationDrawable
     */
    internal fun resetAnim(animationDrawable: AnimationDrawable) {
        // The drawable passed in is registered and then stopped along with the rest; the caller
        // restarts it afterwards.
        if (!mAnimationDrawables.contains(animationDrawable))
            mAnimationDrawables.add(animationDrawable)

        for (ad in mAnimationDrawables) {
            ad.selectDrawable(0)
            ad.stop()
        }
    }

    /**
     * Receives the "com.peltevia.teacher.videoinfo" broadcast carrying "video_uri" and turns it
     * into a type 4 message. It is uploaded by the presenter and shown at the top of the list.
     * Unlike the other message kinds, it sets isTeacher to 2.
     */
    private val videoInfoReceiver = object :BroadcastReceiver(){
        override fun onReceive(context: Context, intent: Intent) {
            val message = Message()
            message.classId=classId
            message.content=intent.getStringExtra("video_uri")
            message.isTeacher=2
            message.sendUserId=AppContext.instance.userBean.id
            // The qualified intent is the activity's launch intent, which holds teacherId; the
            // bare intent here is the broadcast.
            message.toUserId=this@WeekInfoActivity.intent.getStringExtra("teacherId")
            message.type= 4
            present.sendVideoMessage(message,intent.getStringExtra("video_uri"))
            message.createdAt=Date()
            messagesAdapter!!.addToStart(message.message,true)
        }

    }
    override fun getWeekInfoListResult(msgBeans: List<Message>?, count: Int) {
        // Ceiling division with ten messages per page: a count of 25 gives 2, and the remainder 5
        // raises it to 3.
        totalPage=count/10
        if (count % 10 > 0) totalPage++
        if(msgBeans!=null){
            val msgs = ArrayList<Any?>()
            for (bean in msgBeans){
                // Only type 1 (text) keeps its content as is; the other types hold relative paths,
                // so base_url is prefixed to them.
                if (bean.type!=1)
                    bean.content = getString(R.string.base_url) + bean.content
                msgs.add(bean.message)
            }
            totalCount=count
            // Appends the older history after the items already loaded; reverse is false, so
            // server order is kept.
            messagesAdapter!!.addToEnd(msgs as List<Message>, false)
        }
    }
    override fun onStart() {
        super.onStart()
    }
    override fun onBackPressed() {
        // While messages are selected, back only clears the selection instead of leaving the
        // screen.
        if (selectionCount == 0) {
            super.onBackPressed()
        } else {
            messagesAdapter!!.unselectAllItems()
        }
    }

    /**
     * 初始化adapter
     */
    private fun initAdapter() {
        messagesAdapter = MessagesListAdapter<Message>(senderId, imageLoader)
        messagesAdapter!!.setLoadMoreListener(this)
        // Tapping the image view opens type 2 messages in PhotoViewActivity and type 4 messages in
        // PlayVideoActivity, both with extra type 8; other types ignore the tap.
        messagesAdapter!!.registerViewClickListener(R.id.image
        ) { view, message, position ->
            if (message.type== 2){
                val intent = Intent(this,PhotoViewActivity::class.java)
                intent.putExtra("url",message.content)
                intent.putExtra("type",8)
                intent.putExtra("id",message.id)
                startActivity(intent)
            }else if (message.type== 4){
                val bean = TeacherVideoBean()
                bean.url=message.videoUrl
                bean.title=message.content
                bean.id=message.id
                val intent = Intent(this,PlayVideoActivity::class.java)
                intent.putExtra("video",bean)
                intent.putExtra("type",8)
                startActivity(intent)
            }
        }
        messagesAdapter!!.registerViewClickListener(R.id.bubble
        ) { view, message, position ->
            if (message.type == 3) {
                // The voice button's background must be an AnimationDrawable, or this cast throws.
                val animationDrawable = view.findViewById<ImageButton>(R.id.voice_img_btn).background as AnimationDrawable
                resetAnim(animationDrawable)
                animationDrawable.start()
                // Tapping the bubble that is already playing stops it and returns. Tapping it
                // while not playing, or tapping any other bubble, falls through and starts
                // playback from the beginning.
                if (selPosition == position) {
                    if (message.getVoice().isPlaying) {
                        message.getVoice().setPlaying(false)
                        MediaManager.release()
                        animationDrawable.stop()
                        animationDrawable.selectDrawable(0)
                        return@registerViewClickListener
                    }else{
                        message.getVoice().setPlaying(true)
                    }
                }
                selPosition = position
                message.getVoice().setPlaying(true)
                // Releasing first means only one sound plays at a time.
                MediaManager.release()
                // When playback finishes, the animation is rewound to its first frame and
                // selPosition returns to -1, so the next tap counts as a new selection.
                MediaManager.playSound(message.getVoice().getUrl(), MediaPlayer.OnCompletionListener {
                    animationDrawable.selectDrawable(0)
                    animationDrawable.stop()
                    selPosition = -1
                })
            }
        }
        // Must run after setContentView, because the list view comes from the layout.
        val messagesList = findViewById(R.id.messagesList) as MessagesList
        messagesList.setAdapter(messagesAdapter)
    }

    private fun initSendView() {

        // These two buttons swap between the text input row and the hold-to-record voice button.
        findViewById<View>(R.id.send_txt_iv).setOnClickListener(View.OnClickListener {
            findViewById<View>(R.id.send_txt_iv).visibility = View.GONE
            findViewById<View>(R.id.send_voice_iv).visibility = View.VISIBLE
            findViewById<View>(R.id.send_text_layout).visibility = View.VISIBLE
            findViewById<View>(R.id.send_voice_btn).visibility = View.GONE
        })
        findViewById<View>(R.id.send_voice_iv).setOnClickListener(View.OnClickListener {
            findViewById<View>(R.id.send_txt_iv).visibility = View.VISIBLE
            findViewById<View>(R.id.send_voice_iv).visibility = View.GONE
            findViewById<View>(R.id.send_text_layout).visibility = View.GONE
            findViewById<View>(R.id.send_voice_btn).visibility = View.VISIBLE
        })
        findViewById<View>(R.id.send_video_iv).setOnClickListener(View.OnClickListener {
            startRecordVideo()
        })
        findViewById<View>(R.id.send_img_iv).setOnClickListener(View.OnClickListener {
            PermissionUtil.selectPic(this, iHandlerCallBack, path,false)
        })
        findViewById<View>(R.id.send_text_btn).setOnClickListener(View.OnClickListener {
            // An empty field shows a toast and sends nothing; whitespace-only text is not empty
            // and is sent.
            if ((findViewById(R.id.send_text_et) as EditText).text.isEmpty()){
                ToastUtil.showToast("请输入文字")
            }else{
                val message = Message()
                message.classId=classId
                message.content=(findViewById(R.id.send_text_et) as EditText).text.toString()
                message.isTeacher=0
                message.sendUserId=AppContext.getInstance().userBean.id
                message.toUserId=intent.getStringExtra("teacherId")
                message.type= 1
                // The message is submitted first and then shown with its local id, which the
                // presenter callbacks later use to find it.
                present.submitMessage(message)
                message.createdAt=Date()
                messagesAdapter!!.addToStart(message.message,true)
                (findViewById(R.id.send_text_et) as EditText).setText("")
            }
        })
        (findViewById(R.id.send_voice_btn) as AudioRecordButton).setHasRecordPromission(false)
        mHelper= PermissionHelper(this@WeekInfoActivity)
        // The record button stays disabled until RECORD_AUDIO and WRITE_EXTERNAL_STORAGE are
        // granted. Granting enables it and installs the listener that sends finished recordings.
        mHelper.requestPermissions("请授予[录音]，[读写]权限，否则无法录音",object : PermissionHelper.PermissionListener {
            override fun doAfterGrand(vararg permission: String) {
                (findViewById(R.id.send_voice_btn) as AudioRecordButton).setHasRecordPromission(true)
                (findViewById(R.id.send_voice_btn) as AudioRecordButton).setAudioFinishRecorderListener(AudioRecordButton.AudioFinishRecorderListener { seconds, filePath ->
                    val message = Message()
                    message.classId=classId
                    message.content=filePath
                    message.isTeacher=0
                    // Length is whole seconds after rounding, so a 3.6 s clip is stored as "4".
                    message.length = floatToInt(seconds).toString()+""
                    message.sendUserId=AppContext.instance.userBean.id
                    message.toUserId=intent.getStringExtra("teacherId")
                    message.type= 3
                    // A null file path means nothing is shown or uploaded.
                    if (filePath!=null){
                        message.createdAt=Date()
                        messagesAdapter!!.addToStart(message.message,true)
                        present.sendVoiceMessage(message,filePath)
                    }
                })
            }

            // Denial keeps recording disabled and explains why with a toast.
            override fun doAfterDenied(vararg permission: String) {
                (findViewById(R.id.send_voice_btn) as AudioRecordButton).setHasRecordPromission(false)
                Toast.makeText(this@WeekInfoActivity,"请授权,否则无法录音",Toast.LENGTH_SHORT).show()
            }

        },Manifest.permission.RECORD_AUDIO,Manifest.permission.WRITE_EXTERNAL_STORAGE)


    }
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        mHelper.handleRequestPermissionsResult(requestCode, permissions, grantResults)
    }
    private fun startRecordVideo() {
        // Recordings last at least 1 s and at most 10 s, at up to 15 fps and 600 kbps. The result
        // goes to RecordResultActivity, named by its class name.
        val config = MediaRecorderConfig.Buidler()
                .fullScreen(true)
                .smallVideoWidth(0)
                .smallVideoHeight(1080)
                .recordTimeMax(10 * 1000)
                .recordTimeMin(1 * 1000)
                .maxFrameRate(15)
                .videoBitrate(600 * 1000)
                .captureThumbnailsTime(1)
                .build()
        MediaRecorderActivity.goSmallVideoRecorder(this@WeekInfoActivity, RecordResultActivity::class.java.name, config)
    }
    override fun showError(error: String) {
    }

    override fun showEmpty() {
    }

    /**
     * More pages are fetched only while fewer items are loaded than the server total.
     */
    override fun onLoadMore(page: Int, totalItemsCount: Int) {
        if (totalItemsCount<totalCount){
            loadMessages()
        }
    }
    protected fun loadMessages() {
        // Incrementing first means the first load-more asks for page 2, because onCreate already
        // fetched page 1.
        page++
        present.getWeekInfoList(page, classId)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        // classId and the presenter are set before super.onCreate, so they exist before any
        // base-class setup runs.
        classId = intent.getStringExtra("classId")
        present= WeekInfoPresent(this,this)
        super.onCreate(savedInstanceState)
        // Must run before initSendView, because the image button passes iHandlerCallBack to the
        // picker.
        initGallery()
        setContentView(R.layout.activity_work_info)
        imageLoader = object : ImageLoader {
            override fun loadImage(imageView: ImageView, url: String?, isAvatar: Boolean, type: Int) {
                if (!isAvatar) {
                    // Local paths starting with "/" and URLs that already contain base_url are
                    // kept; anything else is treated as relative and prefixed, so "a.jpg" becomes
                    // base_url + "a.jpg".
                    val url = if (url!!.startsWith("/") || url.contains(getString(R.string.base_url))) url else getString(R.string.base_url) + url
                    if (type!= 4) {
                        Glide.with(this@WeekInfoActivity)
                                .load(url)
                                .placeholder(R.drawable.no_photo_other_icon)
                                .into(imageView)
                    } else {
                        // Remote video thumbnails come from the VideoImgKeeper cache when one
                        // exists; otherwise VideoUtil.reLoadImg produces one. Local videos are
                        // loaded directly by Glide.
                        if (url.contains(getString(R.string.base_url))) {
                            val cacheImg = VideoImgKeeper.getImgCache(this@WeekInfoActivity, url)
                            if (!TextUtils.isEmpty(cacheImg)) {
                                Glide.with(this@WeekInfoActivity)
                                        .load(cacheImg)
                                        .placeholder(R.drawable.no_photo_other_icon)
                                        .listener(VideoUtil(url, imageView, this@WeekInfoActivity))
                                        .into(imageView)
                            } else {
                                VideoUtil.reLoadImg(url, imageView, this@WeekInfoActivity)
                            }
                        } else {
                            Glide.with(this@WeekInfoActivity)
                                    .load(url)
                                    .placeholder(R.drawable.no_photo_other_icon)
                                    .into(imageView)
                        }
                    }
                }else{
                    // Avatars are cropped to a circle. A relative or empty URL is prefixed with
                    // base_url, and the placeholder stays shown if that load fails.
                    if (!TextUtils.isEmpty(url)){
                        if (url!!.contains(getString(R.string.base_url))){
                            Glide.with(this@WeekInfoActivity)
                                    .load(url)
                                    .placeholder(R.drawable.user_no_avatar_icon)
                                    .error(R.drawable.user_no_avatar_icon)
                                    .bitmapTransform(GlideCircleTransform(this@WeekInfoActivity))
                                    .into(imageView)
                        }else{
                            Glide.with(this@WeekInfoActivity)
                                    .load(getString(R.string.base_url)+url)
                                    .placeholder(R.drawable.user_no_avatar_icon)
                                    .bitmapTransform(GlideCircleTransform(this@WeekInfoActivity))
                                    .into(imageView)
                        }
                    }else{
                        Glide.with(this@WeekInfoActivity)
                                .load(getString(R.string.base_url)+url)
                                .placeholder(R.drawable.user_no_avatar_icon)
                                .bitmapTransform(GlideCircleTransform(this@WeekInfoActivity))
                                .into(imageView)
                    }
                }
            }
        }
        initAdapter()
        initSmallVideo()
        initSendView()
        // The receiver is unregistered in onDestroy.
        var filter = IntentFilter()
        filter.addAction("com.peltevia.teacher.videoinfo")
        LocalBroadcastManager.getInstance(this).registerReceiver(videoInfoReceiver,filter)
        initSendView()
        present.getWeekInfoList(page, classId)
        val liveData = MessageLiveData.get()
        liveData.observe(this, Observer<Message> {
            // Only pushed messages with msgType 3 for this class are added, each stamped with the
            // current time.
            if (it!=null&&it.msgType== 3&&classId==it.classId){
                it.createdAt= Date()
                messagesAdapter!!.addToStart(it.message,true)
            }
        })
        (findViewById(R.id.titleTv) as TextView).text = "本周内容"
        (findViewById(R.id.return_iv) as ImageView).setOnClickListener {
            finish()
        }
    }

    /**
     * 初始化相册
     */
    private fun initGallery() {
        iHandlerCallBack= object : IHandlerCallBack {
            override fun onStart() {
            }

            override fun onSuccess(photoList: MutableList<String>?) {
                // Each gallery result replaces the saved selection, and every photo is sent as its
                // own type 2 message and shown immediately.
                path.clear()
                for (s in photoList!!)
                {
                    path.add(s)
                    val imageMessage = Message()
                    imageMessage.classId=classId
                    imageMessage.content=s
                    imageMessage.isTeacher=0
                    imageMessage.sendUserId=AppContext.instance.userBean.id
                    imageMessage.toUserId=intent.getStringExtra("teacherId")
                    imageMessage.type= 2
                    present.sendImgMessage(imageMessage,s)
                    imageMessage.createdAt=Date()
                    messagesAdapter!!.addToStart(imageMessage.message,true)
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

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the broadcast registration and LiveData observation made in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(videoInfoReceiver)
        MessageLiveData.get().removeObservers(this)
    }
    private fun initSmallVideo() {
        // Video recordings are cached under DCIM/haobabateacher/. On ZTE devices without that DCIM
        // folder, "/sdcard/" in the path is replaced with "/sdcard-ext/".
        val dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
        if (DeviceUtils.isZte()) {
            if (dcim.exists()) {
                JianXiCamera.setVideoCachePath(dcim.toString() + "/haobabateacher/")
            } else {
                JianXiCamera.setVideoCachePath(
                        dcim.path.replace(
                                "/sdcard/",
                                "/sdcard-ext/"
                        ) + "/haobabateacher/"
                )
            }
        } else {
            JianXiCamera.setVideoCachePath(dcim.toString() + "/haobabateacher/")
        }
        JianXiCamera.initialize(false, null)
    }

    override fun onPause() {
        // Stops any voice playback when the screen leaves the foreground.
        MediaManager.release()
        super.onPause()
    }
}
