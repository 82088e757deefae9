/*
 * CastPlayer drives playback on a remote cast receiver through CastManager and reports state back
 * to the page by running triggerEvent scripts through the controller. load stops what is playing,
 * checks that the URI is supported and then starts a background thread. That thread waits for the
 * receiver to go idle and loads a MediaInfo built from the config or the playlist entry that holds
 * the file. One ProgressTimer field is shared by play, pause, stop, getPosition, getDuration and
 * startProgressUpdates: it is created lazily and set back to null when playback stops or no remote
 * player exists. Most overrides call the superclass first and only contact the receiver when
 * remote media is loaded, printing cast exceptions instead of passing them on.
 */
package com.longtailvideo.jwplayer.cast;

import android.content.Context;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.MediaTrack;
import com.google.android.gms.cast.RemoteMediaPlayer;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.CastException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.NoConnectionException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.TransientNetworkDisconnectionException;
import com.longtailvideo.jwplayer.chromecast.R;
import com.longtailvideo.jwplayer.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.core.player.MediaPlayer2;
import com.longtailvideo.jwplayer.core.progress.ProgressTimer;
import com.longtailvideo.jwplayer.media.playlists.MediaSource;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import java.util.List;

public final class CastPlayer extends MediaPlayer2 implements CastPlayback {

    /**
     * Used only to resolve error message strings passed to controller.onError.
     */
    Context context;
    /**
     * Remote calls go through this object; its own castManager field handles play, pause, stop,
     * load and the remote player lookup.
     */
    CastManager castManager;

    public CastPlayer(Context context, CastManager castManager, PlayerConfig playerConfig) {
        super(playerConfig);
        this.context = context;
        this.castManager = castManager;
    }

    @Override
    public final void load(String itemId, String uri, String type, String mediaId, boolean useTextureView, float playbackRate, boolean playOnAttach) {
        super.load(itemId, uri, type, mediaId, useTextureView, playbackRate, playOnAttach);
        // Runs after super.load, so any previous remote item is stopped and the progress timer
        // discarded before the new load thread starts.
        stop();
        // An unsupported URI is reported through controller.onError with the unsupported-format
        // message, and no load thread is started.
        if (MediaUrlUtils.isSupported(uri)) {
            // The load thread autoplays only when playOnAttach is set, and loading starts at the
            // beginning of the media.
            MediaLoadThread loadThread = new MediaLoadThread(uri, controller.getConfig(), playOnAttach,
                    0);
            // Loading runs off the calling thread because run() may sleep in a polling loop until
            // the receiver is idle.
            loadThread.start();
        } else {
            controller.onError(itemId, context.getString(R.string.jw_error_cast_media_format_unsupported), null);
        }
    }

    /**
     * Attempts to pause the current mediaItem.
     */
    @Override
    public final void pause() {
        super.pause();
        try {
            // When no remote media is loaded, only super.pause runs and the progress timer is left
            // as it is.
            if (castManager.isRemoteMediaLoaded()) {
                castManager.castManager.pause();
                // The timer is discarded rather than just stopped, so the next play creates a
                // fresh one.
                if (progressTimer != null) {
                    progressTimer.stop();
                    progressTimer = null;
                }
            }
        } catch (CastException | TransientNetworkDisconnectionException | NoConnectionException e) {
            e.printStackTrace();
        }
    }

    /**
     * Attempts to play the current mediaItem.
     */
    @Override
    public final void play() {
        super.play();
        // The timer is created even if no media is loaded, but it is only started once the
        // receiver is asked to play.
        if (progressTimer == null) {
            progressTimer = new ProgressTimer(controller, this);
        }
        try {
            if (castManager.isRemoteMediaLoaded()) {
                castManager.castManager.play();
                progressTimer.start();
                // PLAYING is reported right after the play request, without waiting for the
                // receiver; for item id "a" the script is triggerEvent('stateChange', 'a',
                // 'states.PLAYING');.
                controller.runScript("triggerEvent('stateChange', '" + getItemId() + "', 'states" +
                        ".PLAYING');");
            }
        } catch (CastException | TransientNetworkDisconnectionException | NoConnectionException e) {
            e.printStackTrace();
        }
    }

    /**
     * Seek to a given position (in seconds) in the current MediaItem
     *
     * @param position Requested seek position in seconds
     */
    @Override
    public final void seek(float position) {
        super.seek(position);
        try {
            if (castManager.isRemoteMediaLoaded()) {
                if (castManager.isRemoteMediaPlaying()) {
                    // Seconds become whole milliseconds by truncation, so 12.3456 s seeks to 12345
                    // ms.
                    castManager.seek((int) (position * 1000));
                } else {
                    // If the remote media is not playing, play() runs first, so seeking also
                    // resumes paused media.
                    play();
                    castManager.seek((int) (position * 1000));
                }
                // The seeked event is sent as soon as the seek is requested, not when the receiver
                // finishes it.
                controller.runScript("triggerEvent('seeked', '" + getItemId() + "');");
            }
        } catch (TransientNetworkDisconnectionException | NoConnectionException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops this player and resets its internal state
     */
    @Override
    public final void stop() {
        super.stop();
        try {
            // The remote stop depends on loaded media, but the progress timer is discarded either
            // way.
            if (castManager.isRemoteMediaLoaded()){
                castManager.castManager.stop();
            }
            if (progressTimer != null) {
                progressTimer.stop();
                progressTimer = null;
            }

        } catch (CastException | TransientNetworkDisconnectionException | NoConnectionException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final String getQualityLevels() {
        return super.getQualityLevels();
    }

    @Override
    public final int getCurrentQuality() {
        return super.getCurrentQuality();
    }

    @Override
    public final void setCurrentQuality(int position) {
        super.setCurrentQuality(position);
    }

    @Override
    public final void setActiveTrack(int index) {
        super.setActiveTrack(index);
        try {
            // An index of 0 or less clears every active track; a positive index is treated as a
            // cast track id.
            if (index > 0) {
                List<MediaTrack> tracks = castManager.castManager.getRemoteMediaInformation()
                        .getMediaTracks();
                // setActiveTracks is called only when a track id equals index; if none matches,
                // the active tracks stay unchanged.
                for (MediaTrack track : tracks) {
                    if (track.getId() == index) {
                        castManager.setActiveTracks(new long[]{index});
                    }
                }
            } else {
                castManager.setActiveTracks(new long[]{});
            }
        } catch (NoConnectionException | TransientNetworkDisconnectionException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gets the current playhead position of this player, or -1 when there is no remote player
     */
    @Override
    public final long getPosition() {
        RemoteMediaPlayer rmp = castManager.castManager.getRemoteMediaPlayer();
        // With no remote player the timer is stopped and cleared, and -1 is returned instead of a
        // position.
        if (rmp == null) {
            if (progressTimer != null) {
                progressTimer.stop();
                progressTimer = null;
            }
            return -1;
        }
        // The library's approximate position, in milliseconds.
        return rmp.getApproximateStreamPosition();
    }

    /**
     * Gets the total duration of this player, or -1 when there is no remote player
     */
    @Override
    public final long getDuration() {
        RemoteMediaPlayer rmp = castManager.castManager.getRemoteMediaPlayer();
        // Same fallback as getPosition: no remote player means the timer is torn down and -1 is
        // returned.
        if (rmp == null) {
            if (progressTimer != null) {
                progressTimer.stop();
                progressTimer = null;
            }
            return -1;
        }
        return rmp.getStreamDuration();
    }

    @Override
    public final boolean setScaledMode(boolean scaledMode) {
        super.setScaledMode(scaledMode);
        // The mode is passed to the superclass, but casting always reports false.
        return false;
    }

    /**
     * Determines whether this player can support playback of the given file
     *
     * @param source The MediaSource of the item to be played
     * @return true if the player supports playing this MediaSource
     */
    @Override
    public final boolean supports(MediaSource source) {
        // Any source with a non-null type is accepted; the format check happens later in load
        // through MediaUrlUtils.isSupported.
        return source.getType() != null;
    }

    public final void sendItemLoaded() {
        if (getItemId() != null) {
            RemoteMediaPlayer rmp = castManager.castManager.getRemoteMediaPlayer();
            // Milliseconds become whole seconds by integer division, so a position of 65500 ms and
            // a duration of 120000 ms are sent as 65 and 120.
            String msg = "triggerEvent('itemLoaded', '" + getItemId() + "', " + rmp.getApproximateStreamPosition() / 1000 + ", " + rmp.getStreamDuration() / 1000 + ");";
            controller.runScript(msg);
        }
    }

    public final void sendComplete() {
        controller.runScript("triggerEvent('stateChange', '" + getItemId() + "', 'states.COMPLETE');");
    }

    @Override
    public final void sendQualityLevels() {
        if (getItemId() != null) {
            // Always sends empty quality and audio track lists with selected index 0.
            String msg = "triggerEvent('qualityLevels', '" + getItemId() + "', [], 0);";
            controller.runScript(msg);
            msg = "triggerEvent('audioTracks', '" + getItemId() + "', [], 0);";
            controller.runScript(msg);
        }
    }

    /**
     * Starts the progress update timer, creating it if needed.
     */
    public final void startProgressUpdates() {
        // Lets callers restart progress polling without issuing a play request, reusing an
        // existing timer.
        if (progressTimer == null) {
            progressTimer = new ProgressTimer(controller, this);
        }
        progressTimer.start();
    }

    /**
     * Null whenever no progress polling is active; pause, stop, getPosition and getDuration reset
     * it to null.
     */
    private ProgressTimer progressTimer;

    /**
     * Holds the load parameters captured at construction and applies them once the receiver is
     * idle.
     */
    private final class MediaLoadThread extends Thread {

        private String file;
        private PlayerConfig config;
        private boolean autoPlay;
        /**
         * Start offset passed to loadMedia; load always creates the thread with 0.
         */
        private int startTime;

        MediaLoadThread(String file, PlayerConfig config, boolean autoPlay, int startTime) {
            this.file = file;
            this.config = config;
            this.autoPlay = autoPlay;
            this.startTime = startTime;
        }

        @Override
        public final void run() {
            try {
                // Wait until the receiver is idle before loading new media
                while ((castManager.castManager.getMediaStatus() != null) &&
                        castManager.castManager.getMediaStatus().getPlayerState() !=
                                MediaStatus.PLAYER_STATE_IDLE) {
                    // Polls every 200 ms; a null media status ends the wait just as an idle player
                    // does.
                    Thread.sleep(200);
                }
                // autoPlay and startTime go straight into the load request.
                castManager.castManager.loadMedia(buildMediaInfo(), autoPlay, startTime);
            } catch (InterruptedException e1) {
                // An interrupted wait is reported as a generic loading failure; a lost connection
                // below gets the no-connection message instead.
                controller.onError(getItemId(), context.getString(R.string.jw_error_cast_loading_failed),
                        e1);
                e1.printStackTrace();
            } catch (TransientNetworkDisconnectionException | NoConnectionException e1) {
                controller.onError(getItemId(), context.getString(R.string
                        .jw_error_cast_loading_failed_no_connection), e1);
            }
        }

        /**
         * Builds the MediaInfo for the file, from the config itself or from the playlist item
         * (or one of its sources) that holds the file.
         */
        private MediaInfo buildMediaInfo() {
            // The config's own file is checked first; its metadata comes from the config, and no
            // tracks are passed.
            if (config.getFile() != null && config.getFile().equals(file)) {
                return MediaUrlUtils.buildMediaInfo(file, MediaUrlUtils.getConfigMetadata(config), null);
            }
            // Playlist items are checked in order, each item's file before its sources, so when a
            // file appears twice the earliest match wins.
            for (PlaylistItem item : config.getPlaylist()) {
                if (item.getFile() != null && file.equals(item.getFile())) {
                    return MediaUrlUtils.buildMediaInfo(file, MediaUrlUtils.getMetadata(item),
                            MediaUrlUtils.getTracks(item));
                }
                if (item.getSources() != null) {
                    for (MediaSource source : item.getSources()) {
                        if (source.getFile().equals(file)) {
                            return MediaUrlUtils.buildMediaInfo(file, MediaUrlUtils.getMetadata(item),
                                    MediaUrlUtils.getTracks(item));
                        }
                    }
                }
            }
            // If neither the config nor any playlist entry holds the file, no MediaInfo can be
            // built.
            throw new IllegalArgumentException("Could not build MediaInfo for: " + file);
        }

    }
}
