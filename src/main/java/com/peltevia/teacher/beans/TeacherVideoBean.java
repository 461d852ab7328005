/*
 * Describes a video to play, with an id, url and title, and implements Parcelable so it can be
 * passed in an Intent or Bundle. The parcel constructor must read the strings in the same order
 * writeToParcel writes them: id, url, title. Changing one side alone shifts every later field.
 */
package com.peltevia.teacher.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 播放页的视频信息
 */
public class TeacherVideoBean implements Parcelable {
    private String id;
    private String url;
    private String title;

    public TeacherVideoBean() {
    }

    protected TeacherVideoBean(Parcel in) {
        id = in.readString();
        url = in.readString();
        title = in.readString();
    }

    /**
     * Android finds this static field by name to rebuild the bean from a parcel.
     */
    public static final Creator<TeacherVideoBean> CREATOR = new Creator<TeacherVideoBean>() {
        @Override
        public TeacherVideoBean createFromParcel(Parcel in) {
            return new TeacherVideoBean(in);
        }

        @Override
        public TeacherVideoBean[] newArray(int size) {
            return new TeacherVideoBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(url);
        dest.writeString(title);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
