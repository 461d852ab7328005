// Stand-in for the JiaoZi video player (cn.jzvd): a view playing one url with MediaPlayer; one player plays at a time.
package cn.jzvd;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;
import android.widget.Toast;

/**
 * Unlike the library's JZVideoPlayer, which is abstract and used through subclasses such as
 * JZVideoPlayerStandard, this class can be built directly, and it plays its url through its own
 * MediaPlayer.
 */
public class JZVideoPlayer extends FrameLayout {
    private static JZVideoPlayer current; // the one holding a MediaPlayer
    protected String url;
    protected SurfaceHolder surfaceHolder;
    protected MediaPlayer mediaPlayer;
    private boolean prepared;

    /**
     * Only the constructor taking attributes exists here, while the library's player can also be
     * built from a Context alone.
     */
    public JZVideoPlayer(Context context, AttributeSet attrs) { super(context, attrs); }

    public static void releaseAllVideos() {
        if (current != null) current.release();
    }

    /** The start control: opens the url, then pauses and plays again. */
    protected void togglePlay() {
        if (mediaPlayer == null) {
            open();
        } else if (prepared) {
            if (mediaPlayer.isPlaying()) mediaPlayer.pause();
            else mediaPlayer.start();
            onPlayStateChanged(mediaPlayer.isPlaying());
        }
    }

    private void open() {
        if (url == null) return;
        releaseAllVideos();
        current = this;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            mp.start();
            onPlayStateChanged(true);
        });
        mediaPlayer.setOnCompletionListener(mp -> onPlayStateChanged(false));
        mediaPlayer.setOnErrorListener((mp, what, extra) -> failed());
        try {
            mediaPlayer.setDataSource(url);
            if (surfaceHolder != null) mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            failed();
        }
    }

    private boolean failed() {
        release();
        Toast.makeText(getContext(), "视频播放失败", Toast.LENGTH_SHORT).show();
        return true;
    }

    protected void release() {
        if (mediaPlayer != null) mediaPlayer.release();
        mediaPlayer = null;
        prepared = false;
        if (current == this) current = null;
        onPlayStateChanged(false);
    }

    /** The standard player switches its start icon. */
    protected void onPlayStateChanged(boolean playing) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }
}
