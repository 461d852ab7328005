// Stand-in for smallvideorecord2 (com.mabeijianxi.smallvideorecord2): a SurfaceView playing one video file with MediaPlayer.
package com.mabeijianxi.smallvideorecord2;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class SurfaceVideoView extends SurfaceView implements SurfaceHolder.Callback {

    public interface OnPlayStateListener {
        void onStateChanged(boolean isPlaying);
    }

    private String path;
    private MediaPlayer player;
    private SurfaceHolder surface;
    private boolean prepared, playing;
    private MediaPlayer.OnPreparedListener onPrepared;
    private MediaPlayer.OnErrorListener onError;
    private MediaPlayer.OnInfoListener onInfo;
    private MediaPlayer.OnCompletionListener onCompletion;
    private OnPlayStateListener onPlayState;

    public SurfaceVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    /** Opens the file at once; the picture shows when the surface exists. */
    public void setVideoPath(String path) {
        this.path = path;
        reOpen();
    }

    public void reOpen() {
        release();
        if (path == null) return;
        MediaPlayer mp = player = new MediaPlayer();
        mp.setOnPreparedListener(p -> {
            prepared = true;
            if (onPrepared != null) onPrepared.onPrepared(p);
        });
        mp.setOnCompletionListener(p -> {
            setPlaying(false);
            if (onCompletion != null) onCompletion.onCompletion(p);
        });
        mp.setOnErrorListener((p, what, extra) -> {
            prepared = false;
            setPlaying(false);
            return onError != null && onError.onError(p, what, extra);
        });
        mp.setOnInfoListener((p, what, extra) -> onInfo != null && onInfo.onInfo(p, what, extra));
        try {
            mp.setDataSource(path);
            if (surface != null) mp.setDisplay(surface);
            mp.prepareAsync();
        } catch (Exception e) { // unreadable file: reported like a playback error
            if (onError != null) onError.onError(mp, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            if (player == mp) release();
        }
    }

    public void start() {
        if (player != null && prepared) {
            player.start();
            setPlaying(true);
        }
    }

    public void pause() {
        if (isPlaying()) {
            player.pause();
            setPlaying(false);
        }
    }

    public boolean isPlaying() { return player != null && prepared && player.isPlaying(); }

    public boolean isRelease() { return player == null; }

    public void release() {
        if (player != null) player.release();
        player = null;
        prepared = false;
        setPlaying(false);
    }

    /** volume: on the music stream's scale, 0 to its maximum. */
    public void setVolume(int volume) {
        int max = ((AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE)).getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float v = max > 0 ? Math.min(1f, volume / (float) max) : 1f;
        if (player != null) player.setVolume(v, v);
    }

    public static int getSystemVolumn(Context context) {
        return ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /** Volume keys: once the system has changed the volume, the player follows. */
    public void dispatchKeyEvent(Context context, KeyEvent event) {
        int key = event.getKeyCode();
        if (key == KeyEvent.KEYCODE_VOLUME_UP || key == KeyEvent.KEYCODE_VOLUME_DOWN) post(() -> setVolume(getSystemVolumn(context)));
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) { onPrepared = l; }

    public void setOnErrorListener(MediaPlayer.OnErrorListener l) { onError = l; }

    public void setOnInfoListener(MediaPlayer.OnInfoListener l) { onInfo = l; }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) { onCompletion = l; }

    public void setOnPlayStateListener(OnPlayStateListener l) { onPlayState = l; }

    private void setPlaying(boolean now) {
        if (playing == now) return;
        playing = now;
        if (onPlayState != null) onPlayState.onStateChanged(now);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surface = holder;
        if (player != null) player.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /** Without its surface the player is released; the screen reopens it (isRelease, reOpen). */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surface = null;
        release();
    }
}
