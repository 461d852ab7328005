/*
 * Process-wide singleton that forwards Message objects to observers only while at least one is
 * active. onActive and onInactive toggle hasObserver, and setMessageData checks it before calling
 * postValue. Going inactive posts null, so the last message is not handed to the next observer.
 */
package com.peltevia.teacher.livedata;

import android.arch.lifecycle.LiveData;
import android.support.annotation.MainThread;
import android.util.Log;

import com.peltevia.teacher.beans.Message;

/**
 * livedata，通过该类bridge来通知消息
 */
public class MessageLiveData extends LiveData<Message> {
    private static MessageLiveData sInstance;
    private volatile boolean hasObserver=false;
    private MessageLiveData(){
    }
    @MainThread
    public static MessageLiveData get(){
        if(sInstance==null){
            sInstance=new MessageLiveData();
        }
        return sInstance;
    }

    public void setMessageData(Message message){
        if(hasObserver) {
            // postValue may be called from any thread and dispatches on the main thread; a message
            // passed while no observer is active is dropped, not queued.
            postValue(message);
        }
    }

    @Override
    protected void onActive() {
        Log.i("LIVEDATA","监听增加");
        hasObserver=true;
    }

    @Override
    protected void onInactive() {
        Log.i("LIVEDATA","监听移除");
        hasObserver=false;
        // Clearing the value means an observer that attaches later receives null unless a newer
        // message arrives first, so observers must handle null.
        postValue(null);
    }
}
