// Stand-in for smallvideorecord2 (com.mabeijianxi.smallvideorecord2): no camera here, so a "recording" is an empty clip and its thumbnail.
package com.mabeijianxi.smallvideorecord2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.Toast;

import com.mabeijianxi.smallvideorecord2.model.MediaRecorderConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MediaRecorderActivity {

    /** Writes <cache>/<time>.mp4 and <time>.jpg, then opens overActivityName with video_uri and video_screenshot, as a finished recording does. */
    public static void goSmallVideoRecorder(Activity activity, String overActivityName, MediaRecorderConfig config) {
        String cache = JianXiCamera.getVideoCachePath();
        File dir = cache != null ? new File(cache) : activity.getCacheDir();
        long time = System.currentTimeMillis();
        File clip = new File(dir, time + ".mp4"), shot = new File(dir, time + ".jpg");
        // The config is ignored, and the thumbnail is a blank 90 by 120 image, a quarter of 360 by
        // 480 each way, where the real recorder films with the camera and takes the thumbnail from
        // the clip.
        Bitmap black = Bitmap.createBitmap(MediaRecorderBase.SMALL_VIDEO_WIDTH / 4, MediaRecorderBase.SMALL_VIDEO_HEIGHT / 4, Bitmap.Config.RGB_565);
        try {
            dir.mkdirs();
            if (!clip.createNewFile()) throw new IOException("exists: " + clip);
            try (FileOutputStream out = new FileOutputStream(shot)) {
                black.compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
        } catch (IOException e) {
            Log.w("MediaRecorderActivity", "recording failed", e);
            Toast.makeText(activity, "视频录制失败", Toast.LENGTH_SHORT).show();
            return;
        }
        activity.startActivity(new Intent().setClassName(activity, overActivityName)
                .putExtra("video_uri", clip.getAbsolutePath()).putExtra("video_screenshot", shot.getAbsolutePath()));
    }
}
