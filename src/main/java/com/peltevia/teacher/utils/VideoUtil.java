/*
 * As the Glide listener of one thumbnail load, passes successes through and falls back on failure
 * to a frame taken from the video itself. reLoadImg runs on its own thread. It opens the video
 * with MediaMetadataRetriever, takes a frame and writes it as JPEG into the cache dir under a name
 * derived from the URL. It then records the path with VideoImgKeeper.cacheImg and posts a Glide
 * load of that file into the ImageView on the main thread.
 */
package com.peltevia.teacher.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.peltevia.teacher.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

/**
 * 视频缩略图：加载失败时从视频重新截一帧，保存并记到VideoImgKeeper
 */
public class VideoUtil implements RequestListener<String, GlideDrawable> {
    private static final String TAG = "VideoUtil";
    /**
     * Captured per instance, so each instance serves one URL and one view.
     */
    private final String videoUrl;
    private final ImageView imageView;
    private final Context context;

    public VideoUtil(String videoUrl, ImageView imageView, Context context) {
        this.videoUrl = videoUrl;
        this.imageView = imageView;
        this.context = context;
    }

    @Override
    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
        reLoadImg(videoUrl, imageView, context);
        // Returning true tells Glide the failure is handled, so Glide does not set its error
        // drawable over the frame reLoadImg will show.
        return true;
    }

    @Override
    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
        // Returning false lets Glide set the loaded drawable as usual.
        return false;
    }

    /**
     * 后台截取视频的一帧存为jpg，然后在主线程显示
     */
    public static void reLoadImg(final String videoUrl, final ImageView imageView, final Context context) {
        // Each call starts its own thread, so fallbacks for several views run in parallel.
        new Thread(new Runnable() {
            @Override
            public void run() {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    // Network URLs go through the overload that takes a header map; anything else
                    // is opened as a local path.
                    if (videoUrl.startsWith("http")) {
                        retriever.setDataSource(videoUrl, new HashMap<String, String>());
                    } else {
                        retriever.setDataSource(videoUrl);
                    }
                    // With no time given the retriever picks a representative frame, or returns
                    // null when it cannot decode one.
                    Bitmap frame = retriever.getFrameAtTime();
                    if (frame == null) {
                        Log.w(TAG, "no frame: " + videoUrl);
                        return;
                    }
                    // The same URL always maps to the same file, so a later fallback overwrites
                    // it; a hashCode of -1 gives video_ffffffff.jpg.
                    final File file = new File(context.getCacheDir(), "video_" + Integer.toHexString(videoUrl.hashCode()) + ".jpg");
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        // 80 is the JPEG quality on the 0 to 100 scale.
                        frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
                    } finally {
                        // The stream is closed even when compress throws.
                        out.close();
                    }
                    // The path is recorded before the display is posted, whether or not the view
                    // is still there to show it.
                    VideoImgKeeper.cacheImg(videoUrl, file.getAbsolutePath(), context);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Glide.with(context).load(file).placeholder(R.drawable.no_photo_other_icon).into(imageView);
                            } catch (Exception e) {
                                // 页面已经关闭
                                Log.w(TAG, "show frame failed", e);
                            }
                        }
                    });
                } catch (Exception e) {
                    // Any failure, whether network, decoding or file writing, is only logged, and
                    // the ImageView keeps whatever Glide left in it.
                    Log.w(TAG, "get frame failed: " + videoUrl, e);
                } finally {
                    try {
                        // Runs on the no-frame return too; an exception from release is ignored so
                        // it cannot hide the outcome.
                        retriever.release();
                    } catch (Exception ignored) {
                    }
                }
            }
        }).start();
    }
}
