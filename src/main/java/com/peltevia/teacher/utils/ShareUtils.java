/*
 * Shows a bottom share sheet for one item and shares a web link to the chosen platform through the
 * UMeng share SDK. init inflates the sheet and wires a cancel button and five platform buttons. It
 * builds one share URL from the item id, shareType and current user id, then shows the popup and
 * dims the activity. Every button dismisses the popup, and the dismiss listener undoes the
 * dimming.
 */
package com.peltevia.teacher.utils;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peltevia.teacher.AppContext;
import com.peltevia.teacher.R;
import com.peltevia.teacher.base.BaseActivity;
import com.peltevia.teacher.listener.ShareListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareUtils {

    /**
     * context is the share host and the window that gets dimmed, while view only anchors the popup
     * to its window. shareid may be null or empty.
     */
    public static void init(BaseActivity context,String sharetitle,String sharecontent,String shareid,View view, int shareType){
        View shareview= LayoutInflater.from(context).inflate(R.layout.pop_share, null);
        // Full screen width, with the height of its content.
        final  PopupWindow sharePop=new PopupWindow(shareview, android.view.ViewGroup.LayoutParams.MATCH_PARENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        // A touch outside the popup can dismiss it, which also runs the dismiss listener.
        sharePop.setOutsideTouchable(true);

        // This listener is set before the popup is shown, so every way of dismissing it (cancel, a
        // platform button, or an outside touch) restores alpha 1 and clears the blur flag added at
        // the end of init.
        sharePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = context.getWindow().getAttributes();
                lp.alpha = 1f;
                context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
            }
        });

        TextView cancelTv = shareview.findViewById(R.id.caell_tv);
        LinearLayout  weixinlayout=shareview.findViewById(R.id.weixin_layout);
        LinearLayout  weixincirclelayout=shareview.findViewById(R.id.weixin_circle_layout);
        LinearLayout  qqlayout=shareview.findViewById(R.id.qq_layout);
        LinearLayout  qqZoneLayout=shareview.findViewById(R.id.qq_zone_layout);
        LinearLayout sinalayout=shareview.findViewById(R.id.sina_layout);
        cancelTv.setOnClickListener(v -> sharePop.dismiss());

        String url;
        // TextUtils.isEmpty treats null and "" alike. For example, shareid "42", shareType 2 and
        // user id 7 give ...?id=42&hasSubcribe=0&shareType=2&userId=7, and an empty shareid drops
        // the id parameter. AppContext.instance.getUserBean() must be non-null here.
        if (TextUtils.isEmpty(shareid)) {
            url = "http://share.example/out/share?hasSubcribe=0&shareType=" + shareType + "&userId=" + AppContext.instance.getUserBean().getId();
        } else {
            url = "http://share.example/out/share?id=" + shareid + "&hasSubcribe=0&shareType=" + shareType + "&userId=" + AppContext.instance.getUserBean().getId();
        }

        // The five platform handlers each build a fresh UMWeb from the same url, title and
        // description, with the launcher icon as thumbnail. They differ only in the SHARE_MEDIA
        // value.
        sinalayout.setOnClickListener(v -> {
            UMWeb web = new UMWeb(url);
            UMImage umImage = new UMImage(context, R.mipmap.ic_launcher);//本地文件

            web.setTitle(sharetitle);//标题
            web.setThumb(umImage);  //缩略图
            web.setDescription(sharecontent);//描述
            // The share result goes to a new ShareListener, and the popup is dismissed right after
            // the share is started.
            new ShareAction(context).setPlatform(SHARE_MEDIA.SINA).withMedia(web).setCallback(new ShareListener()).share();
            sharePop.dismiss();
        });
        // Same steps, for SHARE_MEDIA.WEIXIN.
        weixinlayout.setOnClickListener(v -> {
            UMWeb web = new UMWeb(url);
            UMImage umImage = new UMImage(context, R.mipmap.ic_launcher);//本地文件

            web.setTitle(sharetitle);//标题
            web.setThumb(umImage);  //缩略图
            web.setDescription(sharecontent);//描述
            new ShareAction(context).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web).setCallback(new ShareListener()).share();
            sharePop.dismiss();
        });
        // Same steps, for SHARE_MEDIA.WEIXIN_CIRCLE.
        weixincirclelayout.setOnClickListener(v -> {
            UMWeb web = new UMWeb(url);
            UMImage umImage = new UMImage(context, R.mipmap.ic_launcher);//本地文件

            web.setTitle(sharetitle);//标题
            web.setThumb(umImage);  //缩略图
            web.setDescription(sharecontent);//描述
            new ShareAction(context).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web).setCallback(new ShareListener()).share();
            sharePop.dismiss();
        });
        // Same steps, for SHARE_MEDIA.QQ.
        qqlayout.setOnClickListener(v -> {
            UMWeb web = new UMWeb(url);
            UMImage umImage = new UMImage(context, R.mipmap.ic_launcher);//本地文件

            web.setTitle(sharetitle);//标题
            web.setThumb(umImage);  //缩略图
            web.setDescription(sharecontent);//描述
            new ShareAction(context).setPlatform(SHARE_MEDIA.QQ).withMedia(web).setCallback(new ShareListener()).share();
            sharePop.dismiss();
        });
        // Same steps, for SHARE_MEDIA.QZONE.
        qqZoneLayout.setOnClickListener(v -> {
            UMWeb web = new UMWeb(url);
            UMImage umImage = new UMImage(context, R.mipmap.ic_launcher);//本地文件

            web.setTitle(sharetitle);//标题
            web.setThumb(umImage);  //缩略图
            web.setDescription(sharecontent);//描述
            new ShareAction(context).setPlatform(SHARE_MEDIA.QZONE).withMedia(web).setCallback(new ShareListener()).share();
            sharePop.dismiss();
        });

        sharePop.setAnimationStyle(R.style.SharePopupAnimation);
        // Shown at the bottom of the window that view belongs to, with zero offsets.
        sharePop.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        // dim the activity while the share popup is shown
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        // The 0.3 alpha and the blur flag are undone by the dismiss listener, which resets alpha
        // to 1f and clears the flag.
        lp.alpha = 0.3f;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND );


    }
}
