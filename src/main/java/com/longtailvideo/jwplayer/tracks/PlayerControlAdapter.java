/*
 * Adapts a SimpleExoPlayer to Android's MediaController.MediaPlayerControl so a standard
 * MediaController can drive it. Play and pause map to playWhenReady, positions are cast to int
 * milliseconds, and an unknown duration is reported as zero.
 */
package com.longtailvideo.jwplayer.tracks;

import android.widget.MediaController;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * Wrapper from SimpleExoPlayer to MediaController.MediaPlayerControl
 */
public final class PlayerControlAdapter implements MediaController.MediaPlayerControl {

    private final SimpleExoPlayer player;

    public PlayerControlAdapter(SimpleExoPlayer player) {
        this.player = player;
    }

    @Override
    public final boolean canPause() {
        return true;
    }

    @Override
    public final boolean canSeekBackward() {
        return true;
    }

    @Override
    public final boolean canSeekForward() {
        return true;
    }

    @Override
    public final int getAudioSessionId() {
        // Any caller that asks for the audio session id gets UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    @Override
    public final int getBufferPercentage() {
        return player.getBufferedPercentage();
    }

    @Override
    public final int getCurrentPosition() {
        // While the duration is C.TIME_UNSET the position is also reported as 0, so position and
        // length stay consistent.
        return player.getDuration() == C.TIME_UNSET ? 0 : (int) player.getCurrentPosition();
    }

    @Override
    public final int getDuration() {
        return player.getDuration() == C.TIME_UNSET ? 0 : (int) player.getDuration();
    }

    @Override
    public final boolean isPlaying() {
        // Reflects the play request, not actual rendering, so it stays true while buffering.
        return player.getPlayWhenReady();
    }

    @Override
    public final void pause() {
        player.setPlayWhenReady(false);
    }

    @Override
    public final void seekTo(int i) {
        // Clamps to [0, duration]. For example, with a 60000 ms duration, -500 seeks to 0 and
        // 75000 seeks to 60000. With no known duration every seek goes to 0.
        long position = player.getDuration() == C.TIME_UNSET ? 0 : Math.min(Math.max(0, i), getDuration());
        player.seekTo(position);
    }

    @Override
    public final void start() {
        player.setPlayWhenReady(true);
    }
}
