/*
 * Holds a LiveData of Message.Video inside a ViewModel; the field starts null, so getVideo returns
 * null until setVideo supplies one.
 */
package com.peltevia.teacher.mvp.model;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.peltevia.teacher.beans.Message;

public class VideoViewModel extends ViewModel {

    private MutableLiveData<Message.Video> video;

    public MutableLiveData<Message.Video> getVideo() {
        return video;
    }

    public void setVideo(MutableLiveData<Message.Video> video) {
        this.video = video;
    }
}
