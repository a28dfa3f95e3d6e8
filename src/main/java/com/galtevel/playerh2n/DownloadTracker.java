package com.galtevel.playerh2n;

import android.content.Context;

import com.google.android.exoplayer2.offline.DownloadAction;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.File;

/**
 * Listens to the DownloadManager and makes the folder of its action file; it tracks no download.
 */
public class DownloadTracker implements DownloadManager.Listener {

    public DownloadTracker(Context context, DataSource.Factory dataSourceFactory, File actionFile,
                           DownloadAction.Deserializer[] deserializers) {
        actionFile.getParentFile().mkdirs();
    }

    @Override
    public void onInitialized(DownloadManager downloadManager) {
        // No download is tracked yet, so there is nothing to restore.
    }
}
