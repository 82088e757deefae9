// Stand-in for ExoPlayer's VideoRendererEventListener (com.google.android.exoplayer2, not served): receives a video renderer's debug events.
package com.google.android.exoplayer2.video;

public interface VideoRendererEventListener {
}
