/*
 * Plays audio through one static MediaPlayer reused across calls. Each playSound resets it, so
 * starting a new sound stops the one already playing, and release() drops it so the next call
 * builds a new player.
 */
package com.peltevia.teacher.record.manager;

import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

/**
 * 播放语音：全局只用一个MediaPlayer
 */
public class MediaManager {
    private static MediaPlayer mediaPlayer;

    /**
     * 播放url或本地路径；出错时（没有错误监听）由MediaPlayer回调onCompletion，同步出错时这里回调
     */
    public static void playSound(String url, MediaPlayer.OnCompletionListener listener) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        } else {
            // reset() returns the player to its idle state, which setDataSource requires on a
            // player already used.
            mediaPlayer.reset();
        }
        mediaPlayer.setOnCompletionListener(listener);
        // Preparing asynchronously and starting in onPrepared keeps the calling thread from
        // blocking while the source loads.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            Log.e("MediaManager", "播放失败 " + url, e);
            // A synchronous failure goes through the same completion listener, so callers reset
            // their UI in one place.
            if (listener != null) listener.onCompletion(mediaPlayer);
        }
    }

    public static void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
