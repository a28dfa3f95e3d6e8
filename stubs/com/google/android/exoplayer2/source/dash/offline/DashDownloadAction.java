// Stand-in for ExoPlayer's DashDownloadAction, written here because the ExoPlayer library is not served; only the members the app calls (and what they need).
package com.google.android.exoplayer2.source.dash.offline;

import com.google.android.exoplayer2.offline.DownloadAction;

public final class DashDownloadAction extends DownloadAction {

    public static final Deserializer DESERIALIZER = new Deserializer() {
    };
}
