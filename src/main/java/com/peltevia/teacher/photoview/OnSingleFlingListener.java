package com.peltevia.teacher.photoview;

import android.view.MotionEvent;

/**
 * Callback when a fling happens.
 * 
 */
public interface OnSingleFlingListener {

    /**
     * A fling has occurred
     * 
     * @param e1 - The first down motion event that started the fling.
     * @param e2 - The move motion event that triggered the current onFling.
     * @param velocityX - The velocity of this fling measured in pixels per second along the x axis.
     * @param velocityY - The velocity of this fling measured in pixels per second along the y axis.
     * 
     * @return returns true if the event is consumed, else false
     */
    abstract public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY);
}
