/*
 * One student in a class. The clock and appraise flags are the only mutable fields, and
 * StudentAdapter treats only the value 1 as done, disabling the matching button.
 */
package com.peltevia.teacher.beans;

/**
 * 班级学生，isClock/isAppraise 1为已考勤/已评价
 */
public class StudentInfoBean {
    private String id;
    private String userName;
    private int isClock;
    private int isAppraise;

    public String getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public int getIsClock() {
        return isClock;
    }

    public void setIsClock(int isClock) {
        this.isClock = isClock;
    }

    public int getIsAppraise() {
        return isAppraise;
    }

    public void setIsAppraise(int isAppraise) {
        this.isAppraise = isAppraise;
    }
}
