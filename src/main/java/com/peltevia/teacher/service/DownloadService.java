/*
 * Runs each intent on the IntentService worker thread. It reads the URL from the "ApkUrl" extra
 * and downloads it synchronously with OkHttp into teacher.apk, then opens the package installer on
 * a FileProvider URI for that file. Intents are handled one at a time, so two downloads never
 * write the file together. On failure the partial file is deleted and a toast is posted to the
 * main thread.
 */
package com.peltevia.teacher.service;

import android.app.IntentService;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.peltevia.teacher.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载新版本安装包（extra "ApkUrl"），下载完请求安装；处理完自动stopSelf
 */
public class DownloadService extends IntentService {
    private static final String TAG = "DownloadService";

    public DownloadService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = intent == null ? null : intent.getStringExtra("ApkUrl");
        // A null intent or a missing extra does nothing.
        if (url == null) return;
        // getExternalFilesDir returns null when external storage is unavailable, hence the public
        // Downloads fallback.
        File dir = getExternalFilesDir(null);
        if (dir == null) {
            dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        }
        dir.mkdirs();
        // The fixed name means each download overwrites the previous APK.
        File file = new File(dir, "teacher.apk");
        // execute() blocks, which is fine here because onHandleIntent runs off the main thread;
        // try-with-resources closes the response on every path.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            // A non-2xx reply such as 404 becomes IOException("HTTP 404") and takes the same
            // cleanup path as a network error.
            if (!response.isSuccessful() || body == null) throw new IOException("HTTP " + response.code());
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // Copies in 8 KiB chunks, writing only the n bytes each read returned, until read
                // reports -1 at end of stream.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
        } catch (IOException | IllegalArgumentException e) {
            Log.e(TAG, "下载失败 " + url, e);
            file.delete();
            // A Toast needs a Looper thread and this worker has none, so the toast is posted to
            // the main looper.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast("下载失败");
                }
            });
            return;
        }
        Intent install = new Intent(Intent.ACTION_VIEW);
        // A content URI is what lets the installer read a file private to this app;
        // FLAG_GRANT_READ_URI_PERMISSION below grants that read.
        install.setDataAndType(FileProvider.getUriForFile(this, "com.peltevia.teacher.fileprovider", file),
                "application/vnd.android.package-archive");
        // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a Service context.
        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(install);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "没有可安装的应用", e);
        }
    }
}
