// Stand-in for ExoPlayer's HlsDownloadAction, written here because the ExoPlayer library is not served; only the members the app calls (and what they need).
package com.google.android.exoplayer2.source.hls.offline;

import com.google.android.exoplayer2.offline.DownloadAction;

public final class HlsDownloadAction extends DownloadAction {

    public static final Deserializer DESERIALIZER = new Deserializer() {
    };
}
