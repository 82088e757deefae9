// Stand-in for ExoPlayer UI's PlaybackControlView (com.google.android.exoplayer2, not served): only its visibility listener.
package com.google.android.exoplayer2.ui;

public class PlaybackControlView {

    public interface VisibilityListener {

        void onVisibilityChange(int visibility);
    }
}
