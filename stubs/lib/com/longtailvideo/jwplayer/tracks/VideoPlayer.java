// Stand-in for the JW Player SDK's internal VideoPlayer (jwplayer-core, not served): a loaded player (times in milliseconds, -1 unknown) and the events it reports.
package com.longtailvideo.jwplayer.tracks;

public interface VideoPlayer {

    interface Listener {

        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPlayerError(Exception cause);

        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);
    }

    long getDuration();

    long getCurrentPosition();

    void addListener(Listener listener);

    PlaybackController getPlaybackController();
}
