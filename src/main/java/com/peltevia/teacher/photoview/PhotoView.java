/*
 * A plain AppCompatImageView subclass for full-size images; the two shorter constructors chain to
 * the three-argument one with null attributes and default style 0.
 */
package com.peltevia.teacher.photoview;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 看大图用的ImageView；调用方只用到ImageView的功能，不含缩放手势
 */
public class PhotoView extends AppCompatImageView {

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
