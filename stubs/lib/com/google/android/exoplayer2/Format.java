// Stand-in for ExoPlayer's Format (com.google.android.exoplayer2, not served): the format of one track (this stand-in maps no tracks, so none is described).
package com.google.android.exoplayer2;

public final class Format {
}
