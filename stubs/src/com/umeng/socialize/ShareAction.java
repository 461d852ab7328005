// Stand-in for the Umeng share SDK (com.umeng.socialize): hands the link to the platform's app with ACTION_SEND.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMWeb web = new UMWeb("");
    private UMShareListener callback;

    public ShareAction(Activity activity) { this.activity = activity; }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /** onStart; then onError when the platform's app is missing, else the app gets the link and onResult. */
    public void share() {
        if (callback != null) callback.onStart(platform);
        try {
            activity.getPackageManager().getPackageInfo(platform.packageName, 0);
            activity.startActivity(new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(platform.packageName)
                    .putExtra(Intent.EXTRA_SUBJECT, web.getTitle())
                    .putExtra(Intent.EXTRA_TEXT, web.getTitle() + "\n" + web.getDescription() + "\n" + web.toUrl()));
        } catch (Exception e) { // NameNotFoundException: not installed; ActivityNotFoundException: takes no shares
            if (callback != null) callback.onError(platform, new Throwable("未安装客户端或无法分享：" + platform.packageName, e));
            return;
        }
        // onResult fires as soon as the app is launched, and onCancel never fires, unlike the
        // Umeng SDK, which reports the platform's own answer once the share ends.
        if (callback != null) callback.onResult(platform);
    }
}
