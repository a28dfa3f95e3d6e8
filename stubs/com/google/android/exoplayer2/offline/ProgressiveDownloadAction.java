// Stand-in for ExoPlayer's ProgressiveDownloadAction, written here because the ExoPlayer library is not served; only the members the app calls (and what they need).
package com.google.android.exoplayer2.offline;

public final class ProgressiveDownloadAction extends DownloadAction {

    public static final Deserializer DESERIALIZER = new Deserializer() {
    };
}
