/*
 * One conversation row from getMessageHistoryList: the sending student's id and name, a relative
 * avatar path, a preformatted time and the new message count. All fields are read-only and are
 * shown by MessageHistoryAdapter.
 */
package com.peltevia.teacher.beans;

/**
 * 消息列表的一行（一个学生的会话）
 */
public class MessageHistoryBean {
    private String sendUserId;
    private String userName;
    private String imgUrl;
    /**
     * 显示用时间 yyyy-MM-dd HH:mm
     */
    private String createdAt;
    /**
     * 新消息数
     */
    private int count;

    public String getSendUserId() {
        return sendUserId;
    }

    public String getUserName() {
        return userName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public int getCount() {
        return count;
    }
}
