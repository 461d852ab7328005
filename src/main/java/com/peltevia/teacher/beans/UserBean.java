/*
 * Holds the logged-in teacher's profile and appToken as returned by login and cached by
 * AppContext. Only imgUrl and score have setters, so they alone can change in place; every other
 * field stays as loaded.
 */
package com.peltevia.teacher.beans;

/**
 * 登录用户（教师）
 */
public class UserBean {
    private String id;
    private String appToken;
    private String userName;
    private String telphone;
    private String imgUrl;
    private int score;
    private String age;
    private String birthday;
    private String sex;
    private String school;

    public String getId() {
        return id;
    }

    public String getAppToken() {
        return appToken;
    }

    public String getUserName() {
        return userName;
    }

    public String getTelphone() {
        return telphone;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getAge() {
        return age;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getSex() {
        return sex;
    }

    public String getSchool() {
        return school;
    }
}
