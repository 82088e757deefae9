// Stand-in for ExoPlayer's PlaybackParameters (com.google.android.exoplayer2, not served): the speed and pitch a player reports (passed on, not read).
package com.google.android.exoplayer2;

public final class PlaybackParameters {
}
