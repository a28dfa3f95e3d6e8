// Stand-in for ExoPlayer's Cache, written here because the ExoPlayer library is not served; only the members the app calls (and what they need).
package com.google.android.exoplayer2.upstream.cache;

public interface Cache {
}
