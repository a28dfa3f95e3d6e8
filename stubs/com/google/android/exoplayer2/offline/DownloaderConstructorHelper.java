// Stand-in for ExoPlayer's DownloaderConstructorHelper, written here because the ExoPlayer library is not served; only the members the app calls (and what they need).
package com.google.android.exoplayer2.offline;

import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;

public final class DownloaderConstructorHelper {

    /** The stand-in DownloadManager builds no downloaders, so nothing is kept. */
    public DownloaderConstructorHelper(Cache cache, HttpDataSource.Factory upstreamDataSourceFactory) {
    }
}
