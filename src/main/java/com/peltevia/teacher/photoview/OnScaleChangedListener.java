package com.peltevia.teacher.photoview;

/**
 * Callback when the photo is scaled.
 * 
 */
public interface OnScaleChangedListener {

    /**
     * Callback for when the photo is experiencing a scale.
     * 
     * @param scaleFactor the factor by which the photo is scaling
     * @param focusX x focal point of scaling
     * @param focusY y focal point of scaling
     */
    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
