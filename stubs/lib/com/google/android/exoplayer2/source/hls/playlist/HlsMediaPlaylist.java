// Stand-in for ExoPlayer's HlsMediaPlaylist (com.google.android.exoplayer2, not served): an HLS media playlist; it has an end tag unless it is live.
package com.google.android.exoplayer2.source.hls.playlist;

public final class HlsMediaPlaylist {

    public final boolean hasEndTag;

    public HlsMediaPlaylist(boolean hasEndTag) {
        this.hasEndTag = hasEndTag;
    }
}
