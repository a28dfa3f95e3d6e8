// Stand-in for ExoPlayer's SimpleExoPlayer, written here because the ExoPlayer library is not served; only the members the app calls (and what a player screen needs to play a URI).
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Hands playback to android.media.MediaPlayer. Duration and position read 0 until the media is
 * prepared; it starts once prepared if play-when-ready is set.
 */
public class SimpleExoPlayer {

    private final Context context;
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private SurfaceHolder surfaceHolder;
    private boolean prepared;
    private boolean playWhenReady;
    private Player.EventListener listener;

    public SimpleExoPlayer(Context context) {
        this.context = context;
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            if (listener != null) {
                listener.onPlayerStateChanged(playWhenReady, Player.STATE_READY);
            }
            if (playWhenReady) {
                mp.start();
            }
        });
    }

    /** Told when the media is prepared (STATE_READY). */
    public void addListener(Player.EventListener listener) {
        this.listener = listener;
    }

    /** Sets the display; it is kept for later prepare calls. */
    public void setVideoSurfaceHolder(SurfaceHolder surfaceHolder) {
        this.surfaceHolder = surfaceHolder;
        mediaPlayer.setDisplay(surfaceHolder);
    }

    /** Stops what is playing and prepares uri (http(s), file or content) asynchronously. */
    public void prepare(Uri uri) throws IOException {
        prepared = false;
        mediaPlayer.reset();
        mediaPlayer.setDataSource(context, uri);
        if (surfaceHolder != null) {
            mediaPlayer.setDisplay(surfaceHolder);
        }
        mediaPlayer.prepareAsync();
    }

    public long getDuration() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public void seekTo(long positionMs) {
        if (prepared) {
            mediaPlayer.seekTo((int) positionMs);
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (prepared) {
            if (playWhenReady) {
                mediaPlayer.start();
            } else {
                mediaPlayer.pause();
            }
        }
    }

    public void release() {
        prepared = false;
        mediaPlayer.release();
    }
}
