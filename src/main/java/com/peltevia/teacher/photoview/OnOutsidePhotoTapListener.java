/*
 * Single-method callback that receives only the ImageView, with no tap coordinates.
 */
package com.peltevia.teacher.photoview;

import android.widget.ImageView;

public interface OnOutsidePhotoTapListener {

    void onOutsidePhotoTap(ImageView imageView);

}
