// Stand-in for ExoPlayer's DefaultBandwidthMeter (com.google.android.exoplayer2, not served): estimates bandwidth from the loads it is attached to (the stand-in player loads nothing).
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter {
}
