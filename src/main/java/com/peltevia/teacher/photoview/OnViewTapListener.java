/*
 * Callback that receives any View plus the tap's x and y as floats.
 */
package com.peltevia.teacher.photoview;

import android.view.View;

public interface OnViewTapListener {

    void onViewTap(View view, float x, float y);

}
