/*
 * Receives the share SDK's callbacks and turns each outcome into a toast. onStart does nothing,
 * while onResult, onError and onCancel each map the SHARE_MEDIA target to a display label through
 * the same switch. Each then appends a success, failure or cancel suffix before calling
 * ToastUtil.showToast. Any target outside the five handled cases gets an empty label, so its toast
 * shows only the suffix.
 */
package com.peltevia.teacher.listener;

import com.peltevia.teacher.utils.ToastUtil;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 用于友盟分享的回调
 */
public class ShareListener implements UMShareListener {
    /**
     * 友盟回调开启分享
     * @param share_media
     */
    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    /**
     * 友盟回调分享结果
     * @param share_media
     */
    @Override
    public void onResult(SHARE_MEDIA share_media) {
        // The label starts empty, so a platform that reaches default leaves no name, and the toast
        // text becomes just the leading space plus the status words.
        String name="";
        switch (share_media){
            case QQ:
                name="QQ";
                break;
            case QZONE:
                name="QQ空间";
                break;
            case WEIXIN:
                name="微信";
                break;
            case WEIXIN_CIRCLE:
                name="朋友圈";
                break;
            case SINA:
                name="新浪微博";
                break;
            default:
                break;
        }
        ToastUtil.showToast("" + name + " 分享成功");
    }

    /**
     * 友盟回调分享失败
     * @param share_media
     * @param throwable
     */
    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        // The throwable is not read; the toast reports only the platform label and the failure
        // text, and nothing is logged here.
        String name="";
        switch (share_media){
            case QQ:
                name="QQ";
                break;
            case QZONE:
                name="QQ空间";
                break;
            case WEIXIN:
                name="微信";
                break;
            case WEIXIN_CIRCLE:
                name="朋友圈";
                break;
            case SINA:
                name="新浪微博";
                break;
            default:
                break;
        }
        ToastUtil.showToast("" + name + " 分享失败");
    }

    /**
     * 友盟回调分享取消
     * @param share_media
     */
    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        // Cancel uses the same mapping as success and failure, so a platform added to one switch
        // must be added to all three for the labels to match.
        String name="";
        switch (share_media){
            case QQ:
                name="QQ";
                break;
            case QZONE:
                name="QQ空间";
                break;
            case WEIXIN:
                name="微信";
                break;
            case WEIXIN_CIRCLE:
                name="朋友圈";
                break;
            case SINA:
                name="新浪微博";
                break;
            default:
                break;
        }
        ToastUtil.showToast("" + name + " 分享取消");
    }
}
