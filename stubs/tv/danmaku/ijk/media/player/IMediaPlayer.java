// Stand-in for ijkplayer's IMediaPlayer, written here because the ijkplayer library is not served; only the members the app calls (and what a player screen needs).
package tv.danmaku.ijk.media.player;

import android.view.SurfaceHolder;

import java.io.IOException;

public interface IMediaPlayer {

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    void setDataSource(String path) throws IOException;

    void setDisplay(SurfaceHolder sh);

    void prepareAsync();

    void setOnPreparedListener(OnPreparedListener listener);

    void start();

    void pause();

    boolean isPlaying();

    void seekTo(long msec);

    long getCurrentPosition();

    long getDuration();

    void release();
}
