// Stand-in for ExoPlayer's DefaultBandwidthMeter, written here because the ExoPlayer library is not served; only the members the app calls (and what they need).
package com.google.android.exoplayer2.upstream;

/** Only the type is used: the app passes null where a meter is asked for. */
public final class DefaultBandwidthMeter {
}
