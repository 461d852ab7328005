/*
 * Models one chat or weekly content message and implements the chat library's IMessage interface.
 * Fields marked @Expose form the outgoing request, while the id, sender details, time and playback
 * state are filled from the server or set locally. getMessage must run before a message is shown:
 * it guarantees an id, marks the message successful and, depending on type, copies content into
 * the voice or video field. Audio and video consumers therefore read voice.url or videoUrl rather
 * than content.
 */
package com.peltevia.teacher.beans;

import com.google.gson.annotations.Expose;
import com.stfalcon.chatkit.commons.models.IMessage;

import java.util.Date;
import java.util.UUID;

/**
 * 聊天/本周内容消息，type 1文字 2图片 3语音 4视频。
 * 只有@Expose的字段由ChatModel.submitMessage发送，id由服务器生成
 */
public class Message implements IMessage {
    /**
     * Empty on new outgoing messages; getMessage assigns a local placeholder until setId stores
     * the server's id.
     */
    private String id;
    @Expose
    private String classId;
    @Expose
    private String content;
    @Expose
    private int isTeacher;
    @Expose
    private int msgType;
    @Expose
    private String sendUserId;
    @Expose
    private String toUserId;
    @Expose
    private int type;
    /**
     * 语音长度（秒）
     */
    @Expose
    private String length;
    @Expose
    private String token;
    /**
     * Filled only by getMessage when type is 4; otherwise it stays null.
     */
    private String videoUrl;
    private String userName;
    /**
     * 发送者头像
     */
    private String imgUrl;
    private Date createdAt;
    /**
     * Not exposed, so it is never sent; getMessage sets it to true.
     */
    private boolean success;
    /**
     * Created lazily by getMessage, and only for type 3.
     */
    private Voice voice;

    /**
     * 整理成聊天列表要显示的消息：没有id时给一个本地id（发送成功后换成服务器的id），
     * 语音、视频的地址取自content
     */
    public Message getMessage() {
        // An empty id counts as missing too. The random UUID makes each local id unique, and the
        // prefix marks it as local.
        if (id == null || id.isEmpty()) {
            id = "local_" + UUID.randomUUID();
        }
        // Calling getMessage again is harmless: an existing id is kept and the existing voice
        // object is reused.
        success = true;
        if (type == 3) {
            if (voice == null) {
                voice = new Voice();
            }
            // For a voice message, content holds the audio address, so it is copied as it stands,
            // not parsed.
            voice.url = content;
        } else if (type == 4) {
            videoUrl = content;
        }
        return this;
    }

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    @Override
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIsTeacher() {
        return isTeacher;
    }

    public void setIsTeacher(int isTeacher) {
        this.isTeacher = isTeacher;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    @Override
    public String getSendUserId() {
        return sendUserId;
    }

    public void setSendUserId(String sendUserId) {
        this.sendUserId = sendUserId;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    @Override
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getUserName() {
        return userName;
    }

    @Override
    public String getImgUrl() {
        return imgUrl;
    }

    @Override
    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public Voice getVoice() {
        return voice;
    }

    /**
     * 语音消息，playing为是否正在播放
     */
    public static class Voice {
        private String url;
        private boolean playing;

        public String getUrl() {
            return url;
        }

        public boolean isPlaying() {
            return playing;
        }

        public void setPlaying(boolean playing) {
            this.playing = playing;
        }
    }

    /**
     * 录制好的视频：文件路径和截图
     */
    public static class Video {
        private String path;
        private String screenshot;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getScreenshot() {
            return screenshot;
        }

        public void setScreenshot(String screenshot) {
            this.screenshot = screenshot;
        }
    }
}
