/*
 * One class on the home list: grade and class names, a relative logo path, the student count and
 * the count of new messages. MainAdapter uses that last count to show or hide its badge.
 */
package com.peltevia.teacher.beans;

/**
 * 首页班级
 */
public class MainListBean {
    private String id;
    private String gradeName;
    private String className;
    private String imgUrl;
    private int studentNum;
    private int newMsgNum;

    public String getId() {
        return id;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getClassName() {
        return className;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getStudentNum() {
        return studentNum;
    }

    public int getNewMsgNum() {
        return newMsgNum;
    }
}
