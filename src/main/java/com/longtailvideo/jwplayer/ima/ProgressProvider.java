/*
 * Reports content progress to IMA from the current playback control. It returns not-ready while an
 * ad is active, when no playback exists, or when the position is -1. AdManager sets adState to
 * each request's ad player.
 */
package com.longtailvideo.jwplayer.ima;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.longtailvideo.jwplayer.tracks.PlaybackControl;
import com.longtailvideo.jwplayer.tracks.PlaybackProvider;

public final class ProgressProvider implements ContentProgressProvider {
    private final PlaybackProvider playerProvider;
    public ImaVideoAdPlayer adState;

    public ProgressProvider(PlaybackProvider playerProvider) {
        this.playerProvider = playerProvider;
    }

    @Override
    public final VideoProgressUpdate getContentProgress() {
        PlaybackControl control = playerProvider.getPlayback();
        if ((adState != null && adState.active) || control == null || control.getPosition() == -1) {
            return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
        }

        return new VideoProgressUpdate(control.getPosition(), control.getDuration());
    }
}
