package com.peltevia.teacher.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class VideoImgKeeper {
    private static final String PREFERENCES_NAME = "peltevia_video_img";

    /**
     * Stores accid under the key token, and a later call with the same token overwrites it.
     * commit() writes synchronously. A null context stores nothing.
     */
    public static void cacheImg(String token,String accid,Context context){
        if(context!=null) {
            SharedPreferences pref = context.getSharedPreferences(
                    PREFERENCES_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(token,accid);
            editor.commit();
        }
    }
    /**
     * Returns "" when context is null or token has no entry.
     */
    public static String getImgCache(Context context,String token){
        if(context==null){
            return "";
        }
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME,
                Context.MODE_PRIVATE);
        return	 pref.getString(token,"");
    }
    /**
     * Removes every cached entry, not just one token.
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
