// Stand-in for ExoPlayer's TrackSelectionArray (com.google.android.exoplayer2, not served): the tracks selected per renderer (passed on, not read).
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
}
