/*
 * Turns a press-and-hold into one voice recording: a press starts a MediaRecorder writing a fresh
 * AMR file, and a release or cancel stops it, times it and hands the seconds and the path to the
 * listener. The recorder field is the only shared state. It is non-null only between a successful
 * startRecord and the next stopRecord or detach, and each of those clears it so the recorder is
 * released exactly once. Nothing records until setHasRecordPromission(true) has been called.
 */
package com.peltevia.teacher.record.manager;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.peltevia.teacher.record.utils.Constant;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

/**
 * 按住录音、松开结束的按钮；没有录音权限时不录
 */
public class AudioRecordButton extends AppCompatButton {
    private static final String TAG = "AudioRecordButton";
    /**
     * Defaults to false, so presses are ignored until the caller has confirmed the permission.
     */
    private boolean hasRecordPermission;
    private AudioFinishRecorderListener listener;
    private MediaRecorder recorder;
    private String filePath;
    private long startTime;

    public AudioRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("按住 说话");
    }

    public void setHasRecordPromission(boolean hasRecordPermission) {
        this.hasRecordPermission = hasRecordPermission;
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The label changes only when recording really started; on a failed start the
                // button keeps its idle text.
                if (hasRecordPermission && startRecord()) setText("松开 结束");
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopRecord();
                setText("按住 说话");
                break;
        }
        // Returning true whatever the superclass does keeps this view receiving the UP or CANCEL
        // that follows DOWN, so stopRecord always gets its chance to run.
        super.onTouchEvent(event);
        return true;
    }

    private boolean startRecord() {
        File dir = new File(Environment.getExternalStorageDirectory(), Constant.FilePath.RECORD_PATH);
        dir.mkdirs();
        // A random UUID name gives each recording its own file, so earlier recordings are never
        // overwritten.
        String path = new File(dir, UUID.randomUUID().toString() + ".amr").getAbsolutePath();
        MediaRecorder r = new MediaRecorder();
        try {
            // MediaRecorder needs this order: source, format, encoder, file, prepare, start. Calls
            // out of order throw IllegalStateException, which the catch below handles.
            r.setAudioSource(MediaRecorder.AudioSource.MIC);
            r.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            r.setOutputFile(path);
            r.prepare();
            r.start();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "录音启动失败", e);
            // On failure the fields stay untouched, so recorder stays null and the matching
            // stopRecord returns at once.
            r.release();
            return false;
        }
        // The fields are set only after start() succeeded, so a non-null recorder always means a
        // live recording.
        recorder = r;
        filePath = path;
        startTime = SystemClock.elapsedRealtime();
        return true;
    }

    /**
     * 停止录音并回调时长（秒）和文件；录音失败（如时间太短）只记日志
     */
    private void stopRecord() {
        // An UP with no successful DOWN before it (no permission, or a failed start) does nothing.
        if (recorder == null) return;
        MediaRecorder r = recorder;
        // The field is cleared before stopping, so a second call or a later detach never touches
        // this recorder again.
        recorder = null;
        // The time is measured before stop(): a 1500 ms hold gives 1500 / 1000f = 1.5 seconds.
        float seconds = (SystemClock.elapsedRealtime() - startTime) / 1000f;
        try {
            r.stop();
        } catch (RuntimeException e) {
            Log.e(TAG, "录音失败", e);
            // The listener is not called, so callers only ever receive files that stop()
            // completed.
            new File(filePath).delete();
            return;
        } finally {
            // Runs on the early return too, so the recorder is released on both paths.
            r.release();
        }
        if (listener != null) listener.onFinished(seconds, filePath);
    }

    @Override
    protected void onDetachedFromWindow() {
        // A detach while recording releases without stop(): the listener is not called and the
        // file stays on disk.
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        super.onDetachedFromWindow();
    }

    public interface AudioFinishRecorderListener {
        void onFinished(float seconds, String filePath);
    }
}
