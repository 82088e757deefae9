// Stand-in for ExoPlayer's SimpleExoPlayer (com.google.android.exoplayer2, not served): a player with no decoders. It keeps the prepared source, the play-when-ready flag and the seek position and tells its listeners of changes, but it loads nothing, so it stays idle with an unknown duration.
package com.google.android.exoplayer2;

import android.view.Surface;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.metadata.MetadataOutput;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.text.TextOutput;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class SimpleExoPlayer {

    public interface VideoListener {

        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

        void onRenderedFirstFrame();
    }

    private final int[] mRendererTypes;
    private final Set<Player.EventListener> mListeners = new CopyOnWriteArraySet<>();
    /** Outputs for the renderers' metadata, text, video and debug events: none come from renderers that decode nothing. */
    private final Set<Object> mOutputs = new CopyOnWriteArraySet<>();
    private MediaSource mMediaSource;
    private Surface mSurface;
    private boolean mPlayWhenReady;
    private long mPositionMs;

    SimpleExoPlayer(DefaultRenderersFactory renderersFactory) {
        mRendererTypes = renderersFactory.rendererTypes;
    }

    public void addListener(Player.EventListener listener) {
        mListeners.add(listener);
    }

    public void addMetadataOutput(MetadataOutput output) {
        mOutputs.add(output);
    }

    public void addTextOutput(TextOutput output) {
        mOutputs.add(output);
    }

    public void addAudioDebugListener(AudioRendererEventListener listener) {
        mOutputs.add(listener);
    }

    public void addVideoDebugListener(VideoRendererEventListener listener) {
        mOutputs.add(listener);
    }

    public void addVideoListener(VideoListener listener) {
        mOutputs.add(listener);
    }

    /**
     * Only stores the source; the library starts loading and leaves the idle state, which never
     * happens here.
     */
    public void prepare(MediaSource mediaSource) {
        mMediaSource = mediaSource;
        mPositionMs = 0;
    }

    public int getPlaybackState() {
        return Player.STATE_IDLE;
    }

    public boolean getPlayWhenReady() {
        return mPlayWhenReady;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (mPlayWhenReady != playWhenReady) {
            mPlayWhenReady = playWhenReady;
            for (Player.EventListener listener : mListeners) {
                listener.onPlayerStateChanged(playWhenReady, getPlaybackState());
            }
        }
    }

    /**
     * Calls onSeekProcessed at once, where the library waits until the playback thread has handled
     * the seek.
     */
    public void seekTo(long positionMs) {
        mPositionMs = Math.max(0, positionMs);
        for (Player.EventListener listener : mListeners) {
            listener.onSeekProcessed();
        }
    }

    public long getCurrentPosition() {
        return mPositionMs;
    }

    public long getContentPosition() {
        return mPositionMs;
    }

    /**
     * Always unknown because nothing is loaded; the library returns the length once it is known.
     */
    public long getDuration() {
        return C.TIME_UNSET;
    }

    public int getBufferedPercentage() {
        return 0;
    }

    public int getCurrentWindowIndex() {
        return 0;
    }

    public int getRendererType(int index) {
        return mRendererTypes[index];
    }

    public void setVideoSurface(Surface surface) {
        mSurface = surface;
    }
}
