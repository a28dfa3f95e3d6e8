// Stand-in for ExoPlayer's SsDownloadAction, written here because the ExoPlayer library is not served; only the members the app calls (and what they need).
package com.google.android.exoplayer2.source.smoothstreaming.offline;

import com.google.android.exoplayer2.offline.DownloadAction;

public final class SsDownloadAction extends DownloadAction {

    public static final Deserializer DESERIALIZER = new Deserializer() {
    };
}
