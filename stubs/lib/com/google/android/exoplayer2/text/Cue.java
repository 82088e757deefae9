// Stand-in for ExoPlayer's Cue (com.google.android.exoplayer2, not served): one caption cue.
package com.google.android.exoplayer2.text;

public class Cue {
}
