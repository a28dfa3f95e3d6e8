// Stand-in for ExoPlayer's Player, written here because the ExoPlayer library is not served; only the members the app calls.
package com.google.android.exoplayer2;

public interface Player {

    int STATE_READY = 3;

    interface EventListener {
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);
    }
}
