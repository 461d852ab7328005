/*
 * Shows short toasts; the one-argument form uses the application instance, so it works without an
 * Activity.
 */
package com.peltevia.teacher.utils;

import android.content.Context;
import android.widget.Toast;

import com.peltevia.teacher.AppContext;

public class ToastUtil {

    public static void showToast(String msg) {
        showToast(AppContext.instance, msg);
    }

    public static void showToast(Context context, String msg) {
        // Toast.makeText needs a thread with a Looper, which is why background callers post to the
        // main looper first.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
