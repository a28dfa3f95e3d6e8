// Stand-in for ExoPlayer's DownloadManager, written here because the ExoPlayer library is not served; only the members the app calls (and what they need).
package com.google.android.exoplayer2.offline;

import java.io.File;

public final class DownloadManager {

    public interface Listener {
        void onInitialized(DownloadManager downloadManager);
    }

    /**
     * The stand-in restores no actions from actionFile and downloads nothing, so it is
     * initialized as soon as it is built.
     */
    public DownloadManager(DownloaderConstructorHelper constructorHelper, int maxSimultaneousDownloads,
                           int minRetryCount, File actionFile, DownloadAction.Deserializer... deserializers) {
    }

    /** The manager is already initialized, so the listener is told so at once. */
    public void addListener(Listener listener) {
        listener.onInitialized(this);
    }
}
