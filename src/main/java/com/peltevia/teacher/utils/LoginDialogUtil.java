/*
 * Handles an expired login from any thread by posting all the work to the main looper, which the
 * Toast and startActivity there need.
 */
package com.peltevia.teacher.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.peltevia.teacher.AppContext;
import com.peltevia.teacher.UserInfoKeeper;
import com.peltevia.teacher.mvp.view.LoginActivity;

public class LoginDialogUtil {

    /**
     * 登录过期（code 300）：提示，清除保存的用户，打开登录页。
     * 可在任意线程调用，实际工作在主线程执行
     */
    public static void goLogin(final Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast("登录已过期，请重新登录");
                UserInfoKeeper.INSTANCE.clearInfo(context);
                AppContext.instance.refreshUserBean();
                Intent intent = new Intent(context, LoginActivity.class);
                // CLEAR_TASK together with NEW_TASK removes the task's existing activities, so
                // Back cannot return to a screen of the expired session; NEW_TASK also allows a
                // non-Activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
            }
        });
    }
}
