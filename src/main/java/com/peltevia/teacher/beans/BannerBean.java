/*
 * Carries one home banner and implements Parcelable so it can travel as an Intent extra, as the
 * banner click does when opening WebActivity. The parcel constructor reads the five strings in
 * exactly the order writeToParcel writes them: id, title, content, url, imgUrl. Adding or
 * reordering a field means changing both methods together.
 */
package com.peltevia.teacher.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 首页轮播图，url为跳转页面，imgUrl为图片
 */
public class BannerBean implements Parcelable {
    private String id;
    private String title;
    private String content;
    private String url;
    private String imgUrl;

    /**
     * Leaves every field null.
     */
    public BannerBean() {
    }

    protected BannerBean(Parcel in) {
        id = in.readString();
        title = in.readString();
        content = in.readString();
        url = in.readString();
        imgUrl = in.readString();
    }

    /**
     * Required by Parcelable; Android looks up this static field by name when rebuilding the bean
     * from a parcel.
     */
    public static final Creator<BannerBean> CREATOR = new Creator<BannerBean>() {
        @Override
        public BannerBean createFromParcel(Parcel in) {
            return new BannerBean(in);
        }

        @Override
        public BannerBean[] newArray(int size) {
            return new BannerBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(url);
        dest.writeString(imgUrl);
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
