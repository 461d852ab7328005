/*
 * Callback that receives the ImageView plus an x and a y float for a tap.
 */
package com.peltevia.teacher.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {

    void onPhotoTap(ImageView view, float x, float y);

}
