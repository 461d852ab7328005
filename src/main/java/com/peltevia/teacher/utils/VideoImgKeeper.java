package com.peltevia.teacher.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class VideoImgKeeper {
    private static final String PREFERENCES_NAME = "peltevia_video_img";

    /**
     * Stores imgPath under the key videoUrl, and a later call with the same videoUrl overwrites it.
     * commit() writes synchronously. A null context stores nothing.
     */
    public static void cacheImg(String videoUrl,String imgPath,Context context){
        if(context!=null) {
            SharedPreferences pref = context.getSharedPreferences(
                    PREFERENCES_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(videoUrl,imgPath);
            editor.commit();
        }
    }
    /**
     * Returns "" when context is null or videoUrl has no entry.
     */
    public static String getImgCache(Context context,String videoUrl){
        if(context==null){
            return "";
        }
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME,
                Context.MODE_PRIVATE);
        return	 pref.getString(videoUrl,"");
    }
    /**
     * Removes every cached entry, not just one video.
     */
    public static void clearInfo(Context context) {
        if(context!=null) {
            SharedPreferences pref = context.getSharedPreferences(
                    PREFERENCES_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.clear();
            editor.commit();
        }
    }
}
