// Stand-in for the JW Player SDK's internal PlaybackControl (jwplayer-core, not served): a content playback (times in milliseconds) and its state listeners. getPosition and getBufferPercentage are the names other SDK parts use for getCurrentPosition and getBufferedPercent.
package com.longtailvideo.jwplayer.tracks;

import com.google.android.exoplayer2.ExoPlaybackException;

public interface PlaybackControl {

    interface PlaybackStateListener {

        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPlayerError(ExoPlaybackException error);

        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);
    }

    void addPlaybackListener(PlaybackStateListener listener);

    int getBufferedPercent();

    long getDuration();

    long getCurrentPosition();

    PlayerControlAdapter getControls();

    default long getPosition() {
        return getCurrentPosition();
    }

    default int getBufferPercentage() {
        return getBufferedPercent();
    }
}
