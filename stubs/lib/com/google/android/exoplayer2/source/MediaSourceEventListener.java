// Stand-in for ExoPlayer's MediaSourceEventListener (com.google.android.exoplayer2, not served): receives a media source's load events.
package com.google.android.exoplayer2.source;

public interface MediaSourceEventListener {
}
