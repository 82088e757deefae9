// Stand-in for ExoPlayer's AudioRendererEventListener (com.google.android.exoplayer2, not served): receives an audio renderer's debug events.
package com.google.android.exoplayer2.audio;

public interface AudioRendererEventListener {
}
