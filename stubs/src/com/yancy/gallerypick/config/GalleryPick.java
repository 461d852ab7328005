// Stand-in for GalleryPick (com.yancy.gallerypick): opens the picker with the configured loader and callback.
package com.yancy.gallerypick.config;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.yancy.gallerypick.activity.GalleryPickActivity;
import com.yancy.gallerypick.inter.IHandlerCallBack;

public class GalleryPick {
    private static final GalleryPick INSTANCE = new GalleryPick();
    private GalleryConfig galleryConfig;

    public static GalleryPick getInstance() { return INSTANCE; }

    public GalleryPick setGalleryConfig(GalleryConfig galleryConfig) {
        this.galleryConfig = galleryConfig;
        return this;
    }

    public GalleryConfig getGalleryConfig() { return galleryConfig; }

    public void open(Activity activity) {
        if (galleryConfig == null || galleryConfig.getIHandlerCallBack() == null || galleryConfig.getImageLoader() == null)
            throw new IllegalStateException("GalleryConfig needs an imageLoader and an iHandlerCallBack");
        IHandlerCallBack callBack = galleryConfig.getIHandlerCallBack();
        callBack.onStart();
        try {
            activity.startActivity(new Intent(activity, GalleryPickActivity.class));
        } catch (ActivityNotFoundException e) {
            callBack.onError();
            callBack.onFinish();
        }
    }
}
