// Stand-in for the JW Player SDK's internal PlaybackEventListener (jwplayer-core, not served): the listener the ExoPlayer sources, renderers and DRM manager are given; it logs the player's state, errors and mapped tracks.
package com.longtailvideo.jwplayer.tracks;

import android.util.Log;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

final class PlaybackEventListener implements Player.EventListener, AudioRendererEventListener, VideoRendererEventListener,
        DefaultDrmSessionManager.EventListener, MediaSourceEventListener {

    private static final String TAG = "JWPlayerSDK";

    private final MappingTrackSelector trackSelector;

    PlaybackEventListener(MappingTrackSelector trackSelector) {
        this.trackSelector = trackSelector;
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Log.d(TAG, "state [" + playWhenReady + ", " + playbackState + "]");
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        Log.e(TAG, "playerFailed", error);
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        MappingTrackSelector.MappedTrackInfo info = trackSelector.getCurrentMappedTrackInfo();
        Log.d(TAG, "tracks [" + (info == null ? 0 : info.length) + " renderers, " + trackGroups.length + " groups]");
    }
}
