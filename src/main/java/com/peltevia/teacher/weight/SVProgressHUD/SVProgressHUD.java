/*
 * Shows a loading overlay on top of the current Activity's content frame. findParent walks the
 * ContextWrapper chain to find the Activity. show inflates a fresh overlay each time and adds it
 * with an enter animation. dismiss starts the exit animation and removes the overlay. The text
 * lives in its own field so it survives dismiss; textTV is non-null only while an overlay is
 * shown.
 */
package com.peltevia.teacher.weight.SVProgressHUD;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.peltevia.teacher.R;
import com.peltevia.teacher.utils.SVProgressHUDAnimateUtil;

/**
 * 加载提示浮层：盖在当前Activity内容之上，居中显示进度圈和文字
 */
public class SVProgressHUD {
    private final Context context;
    private View overlay;
    private TextView textTV;
    /**
     * The next show applies this text again.
     */
    private String text;

    /**
     * 可在setContentView之前创建，浮层在show()时才挂到内容上
     */
    public SVProgressHUD(Context context) {
        this.context = context;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        if (textTV != null) {
            textTV.setText(text);
            // Null or empty text hides the label, leaving only the progress circle.
            textTV.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }

    public void showWithStatus(String text) {
        setText(text);
        show();
    }

    /**
     * 已显示时不重复添加；每次显示用新的浮层，上一个可能还在播退出动画
     */
    public void show() {
        // While an overlay is attached this is a no-op, so showWithStatus on a visible HUD only
        // updates its text.
        if (overlay != null && overlay.getParent() != null) return;
        ViewGroup parent = findParent();
        // Without an Activity, for example from an application context, nothing is shown.
        if (parent == null) return;
        // Inflating against the parent with attach false gives the layout its params without
        // adding it yet.
        overlay = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_svprogresshud, parent, false);
        textTV = overlay.findViewById(R.id.svprogresshud_text_tv);
        setText(text);
        // Added last, so it is drawn above the existing content children.
        parent.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        overlay.startAnimation(AnimationUtils.loadAnimation(context, SVProgressHUDAnimateUtil.getAnimationResource(Gravity.CENTER, true)));
    }

    /**
     * 立即移出布局；带着退出动画移除的View由父布局画完动画。未显示过时什么也不做
     */
    public void dismiss() {
        if (overlay == null || !(overlay.getParent() instanceof ViewGroup)) return;
        // An animation on a detached view would never run, so it is cleared instead.
        if (ViewCompat.isAttachedToWindow(overlay)) {
            overlay.startAnimation(AnimationUtils.loadAnimation(context, SVProgressHUDAnimateUtil.getAnimationResource(Gravity.CENTER, false)));
        } else {
            overlay.clearAnimation();
        }
        ((ViewGroup) overlay.getParent()).removeView(overlay);
        // With both fields null, a later dismiss returns early and the next show builds a new
        // overlay.
        overlay = null;
        textTV = null;
    }

    private ViewGroup findParent() {
        Context c = context;
        // Activity is itself a ContextWrapper, so checking it first stops the walk at the
        // Activity; wrappers such as a themed context are unwrapped.
        while (!(c instanceof Activity) && c instanceof ContextWrapper) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        if (!(c instanceof Activity) || ((Activity) c).getWindow() == null) return null;
        View content = ((Activity) c).findViewById(android.R.id.content);
        // The decor view is the fallback when no content frame is found.
        return content instanceof ViewGroup ? (ViewGroup) content : (ViewGroup) ((Activity) c).getWindow().getDecorView();
    }
}
