// Stand-in for ExoPlayer's Timeline (com.google.android.exoplayer2, not served): the structure of what a player plays (passed on, not read).
package com.google.android.exoplayer2;

public abstract class Timeline {
}
