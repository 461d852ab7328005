package com.peltevia.teacher.photoview;

import android.graphics.RectF;

/**
 * Interface definition for a callback to be invoked whenever the Matrix has changed for a {@link
 * PhotoView}.
 * 
 */
public interface OnMatrixChangedListener {

    /**
     * Callback for when the Matrix displayed by this view has changed.
     * 
     * @param rect - Rectangle displaying the updated Matrix bounds
     */
    void onMatrixChanged(RectF rect);
}
