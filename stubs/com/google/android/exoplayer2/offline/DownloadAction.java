// Stand-in for ExoPlayer's DownloadAction, written here because the ExoPlayer library is not served; only the members the app calls (and what they need).
package com.google.android.exoplayer2.offline;

public abstract class DownloadAction {

    /** Marks the deserializers handed to DownloadManager and DownloadTracker. */
    public interface Deserializer {
    }
}
