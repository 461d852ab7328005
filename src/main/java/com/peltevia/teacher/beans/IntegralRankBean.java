/*
 * One ranking entry with a user name, a relative avatar path and a score. IntegralRankingAdapter
 * takes the rank from list position, not from this bean.
 */
package com.peltevia.teacher.beans;

/**
 * 积分排行
 */
public class IntegralRankBean {
    private String id;
    private String userName;
    private String imgUrl;
    private int score;

    public String getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getScore() {
        return score;
    }
}
