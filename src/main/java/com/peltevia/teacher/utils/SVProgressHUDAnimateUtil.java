/*
 * Maps a Gravity value and a show/hide flag to the matching slide or fade animation resource.
 */
package com.peltevia.teacher.utils;

import android.view.Gravity;

import com.peltevia.teacher.R;

public class SVProgressHUDAnimateUtil {
    private static final int INVALID = -1;

    public static int getAnimationResource(int gravity, boolean isInAnimation) {
        // Gravity is compared as a whole value, so Gravity.TOP | Gravity.CENTER_HORIZONTAL matches
        // no case and returns INVALID (-1).
        switch (gravity) {
            case Gravity.TOP:
                return isInAnimation ? R.anim.svslide_in_top : R.anim.svslide_out_top;
            case Gravity.CENTER:
                return isInAnimation ? R.anim.svfade_in_center : R.anim.svfade_out_center;
            case Gravity.BOTTOM:
                return isInAnimation ? R.anim.svslide_in_bottom : R.anim.svslide_out_bottom;
            default:
                return INVALID;
        }
    }
}
