// Stand-in for ExoPlayer's FixedTrackSelection (com.google.android.exoplayer2, not served): only its factory, which an override uses to play one fixed track.
package com.google.android.exoplayer2.trackselection;

public final class FixedTrackSelection {

    public static final class Factory {
    }
}
