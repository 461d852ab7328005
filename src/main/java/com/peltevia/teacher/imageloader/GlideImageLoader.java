/*
 * Adapts Glide to the gallery picker's ImageLoader interface. Images load from the given path with
 * a placeholder and center crop, ignoring the width and height passed in, and clearMemoryCache
 * clears Glide's memory cache through the Application.
 */
package com.peltevia.teacher.imageloader;

import android.app.Activity;
import android.content.Context;

import com.bumptech.glide.Glide;
import com.peltevia.teacher.AppContext;
import com.peltevia.teacher.R;
import com.yancy.gallerypick.inter.ImageLoader;
import com.yancy.gallerypick.widget.GalleryImageView;

/**
 * 图片选择器用Glide加载图片
 */
public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, Context context, String path, GalleryImageView galleryImageView, int width, int height) {
        Glide.with(context)
                .load(path)
                .placeholder(R.drawable.no_photo_other_icon)
                .centerCrop()
                .into(galleryImageView);
    }

    @Override
    public void clearMemoryCache() {
        // instance is set in AppContext.onCreate, so this check skips clearing before then.
        if (AppContext.instance != null) {
            Glide.get(AppContext.instance).clearMemory();
        }
    }
}
