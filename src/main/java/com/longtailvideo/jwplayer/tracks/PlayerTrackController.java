/*
 * Builds and owns a SimpleExoPlayer for one source, then translates its callbacks and the caller's
 * track choices. The constructor creates the track selector, the media source (through
 * MediaSourceBuilder), a Widevine DRM manager and the player, registers this object and a
 * PlaybackEventListener on it, and prepares it. Player events fan out to the playback, format, cue
 * and metadata listeners. State changes pass through notifyStateChanged, which combines the
 * player's state with the playState field and reports only changes. Track choices are stored per
 * selection type and, once mapped track info exists, turned into fixed-selection overrides on the
 * DefaultTrackSelector.
 */
package com.longtailvideo.jwplayer.tracks;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Pair;
import android.view.Surface;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.drm.MediaDrmCallback;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.MetadataOutput;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsManifest;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.TextOutput;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.FixedTrackSelection;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

// Wraps a SimpleExoPlayer: track selection, playback state reporting and listener callbacks.
// Selection types used here: 0 video, 1 audio, 2 text.
public final class PlayerTrackController implements Player.EventListener, MetadataOutput, TextOutput,
        PlaybackControlView.VisibilityListener, PlaybackControl {


    /**
     * Receives each non-null cue list together with the current textEnabled flag, so the listener
     * decides whether to draw them.
     */
    public interface CueListener {
        void onCuesChanged(List<Cue> cues, boolean visible);
    }

    /**
     * Called after a frame is rendered, with the format matching the current video and audio
     * selection.
     */
    public interface FormatListener {
        void onVideoFormatChanged(Format format);
        void onAudioFormatChanged(Format format);
    }

    public interface MetadataListener {
        void onMetadataReceived(Metadata metadata);
    }

    /**
     * One cookie manager shared by all instances, set once in the static block to accept cookies
     * only from the original server.
     */
    private static final CookieManager cookieManager = new CookieManager();
    static {
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    public final SimpleExoPlayer player;
    private final DefaultTrackSelector trackSelector;


    /**
     * Kept so that resumePlayback can reattach the same surface to the player.
     */
    Surface surface;

    /**
     * Set in onTimelineChanged. It is false for an HLS playlist without an end tag and true
     * otherwise. It is also false until the first timeline arrives, and getDuration returns -1
     * while it is false.
     */
    public boolean hasDuration;

    /**
     * Consulted by notifyStateChanged. onPlayerError sets 1 and resumePlayback sets 3; a value of
     * 2 forces the reported state to 5.
     */
    int playState;
    /**
     * The last pair reported to listeners; notifyStateChanged compares against it to suppress
     * repeated notifications.
     */
    private int playbackState;
    private boolean playWhenReady;
    /**
     * True from onPlayerError until resumePlayback; while it is set, position discontinuities
     * refresh the saved window position.
     */
    private boolean hasError;
    /**
     * Saved recovery position. It starts as C.INDEX_UNSET and C.TIME_UNSET, is cleared again for
     * behind-live-window errors, and is saved for other errors.
     */
    private int windowIndex;
    private long contentPosition;
    private boolean ready;
    boolean videoDisabled;
    /**
     * The video selection that was active before setVideoDisabled(true), restored when video is
     * enabled again.
     */
    private int savedVideoTrack;
    boolean textEnabled;

    /**
     * Requested selection per type. For video, 0 means Auto and n means the (n-1)th track. For
     * audio and text the value is the track index itself, and -1 clears the override. Text starts
     * at -1.
     */
    private int videoTrack;
    private int audioTrack;
    private int textTrack = -1;

    /**
     * A single optional listener; onMetadata drops metadata while it is null.
     */
    public MetadataListener metadataListener;

    /**
     * Forwards video size changes to every playback listener and, on each rendered first frame,
     * reports the selected formats to the format listeners.
     */
    private final SimpleExoPlayer.VideoListener videoListener = new SimpleExoPlayer.VideoListener() {
        @Override
        public final void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            for (PlaybackControl.PlaybackStateListener listener : playbackListeners) {
                listener.onVideoSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
            }
        }

        @Override
        public final void onRenderedFirstFrame() {
            // Skips the format lookups entirely when no format listener is registered.
            if (formatListeners.isEmpty()) {
                return;
            }
            List<Format> videoFormats = getFormats(0);
            // Reports only when more than one format exists and video is not disabled (-1). Video
            // selection 0 is the "Auto" item, so indexes above 0 drop by one. Selections 0 and 1
            // both report the first format, and 3 reports the third.
            if (videoFormats.size() > 1 && getTrackSelection(0) >= 0) {
                for (PlayerTrackController.FormatListener listener : formatListeners) {
                    int selected = getTrackSelection(0);
                    if (selected > 0) {
                        selected--;
                    }
                    listener.onVideoFormatChanged(videoFormats.get(selected));
                }
            }
            List<Format> audioFormats = getFormats(1);
            // Audio has no Auto item, so the selection is used directly as the list index; for
            // example, selection 1 reports the second audio format.
            if (audioFormats.size() > 1 && getTrackSelection(1) >= 0) {
                for (PlayerTrackController.FormatListener listener : formatListeners) {
                    listener.onAudioFormatChanged(audioFormats.get(getTrackSelection(1)));
                }
            }
        }
    };



    /**
     * Copy-on-write collections let listeners be added or removed while a callback is iterating.
     * The format and cue sets ignore duplicate registrations, while the playback list keeps them.
     */
    public final CopyOnWriteArrayList<PlaybackControl.PlaybackStateListener> playbackListeners = new CopyOnWriteArrayList<PlaybackControl.PlaybackStateListener>();
    private final CopyOnWriteArraySet<FormatListener> formatListeners = new CopyOnWriteArraySet<>();
    public final CopyOnWriteArraySet<CueListener> cueListeners = new CopyOnWriteArraySet<CueListener>();
    public final PlayerControlAdapter controls;

    private TrackGroupArray trackGroups;

    /**
     * The track selector must exist before the PlaybackEventListener and the player that both use
     * it, and every listener is registered before prepare starts loading the source.
     */
    public PlayerTrackController(Context context, String source, int fileType, Map<String, String> headers, Handler handler, MediaDrmCallback callback) {
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory adaptiveTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector = new DefaultTrackSelector(adaptiveTrackSelectionFactory);
        PlaybackEventListener eventListener = new PlaybackEventListener(trackSelector);
        // With fileType -1, MediaSourceBuilder infers the type from the URI. Values 0 to 3 pick
        // smooth streaming, DASH, HLS or a progressive extractor source, and any other value
        // throws IllegalStateException.
        MediaSource mediaSource = MediaSourceBuilder.createMediaSource(context, Uri.parse(source), fileType, headers, handler, eventListener);
        // Null if creating the Widevine manager throws; the renderers factory then receives null.
        DrmSessionManager<FrameworkMediaCrypto> drmSessionManager = createDrmSessionManager(callback, handler, eventListener);

        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context, drmSessionManager);
        SimpleExoPlayer simpleExoPlayer = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector);
        simpleExoPlayer.addListener(this);
        simpleExoPlayer.addMetadataOutput(this);
        simpleExoPlayer.addTextOutput(this);

        simpleExoPlayer.addListener(eventListener);
        simpleExoPlayer.addAudioDebugListener(eventListener);
        simpleExoPlayer.addVideoDebugListener(eventListener);
        simpleExoPlayer.addVideoListener(videoListener);

        simpleExoPlayer.prepare(mediaSource);
        player = simpleExoPlayer;
        controls = new PlayerControlAdapter(player);

        playbackState = Player.STATE_IDLE;
        // playWhenReady starts false and playbackState starts at STATE_IDLE, so the first
        // notifyStateChanged reports only if the player has left idle or playWhenReady is set.
        ready = true;
        resetWindowPosition();
    }

    @Override
    public final void addPlaybackListener(PlaybackStateListener listener) {
        playbackListeners.add(listener);
    }

    public final void addCueListener(PlayerTrackController.CueListener listener) {
        cueListeners.add(listener);
    }

    public final void addFormatListener(PlayerTrackController.FormatListener listener) {
        formatListeners.add(listener);
    }

    public final void removeFormatListener(PlayerTrackController.FormatListener listener) {
        formatListeners.remove(listener);
    }


    /**
     * Returns early when the value is unchanged, so a second disable cannot overwrite the saved
     * selection with -1. Selecting video -1 stores the value, which makes onRenderedFirstFrame
     * skip video reports, but setTrackSelection sets no override for it.
     */
    public final void setVideoDisabled(boolean disabled) {
        if (this.videoDisabled == disabled) {
            return;
        }
        this.videoDisabled = disabled;
        if (disabled) {
            savedVideoTrack = getTrackSelection(0);
            setTrackSelection(0, -1);
        } else {
            setTrackSelection(0, savedVideoTrack);
        }
    }

    @Override
    public final int getBufferedPercent() {
        return player.getBufferedPercentage();
    }

    /**
     * Returns -1 for a live HLS playlist or before any timeline. Otherwise it returns the player's
     * duration in milliseconds, which can still be C.TIME_UNSET.
     */
    @Override
    public final long getDuration() {
        if (hasDuration)
            return player.getDuration();
        else
            return -1;
    }

    @Override
    public final long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public final void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters params) {
    }

    @Override
    public final void onRepeatModeChanged(int mode) {
    }

    @Override
    public final void onShuffleModeEnabledChanged(boolean mode) {
    }

    @Override
    public final void onSeekProcessed() {
    }

    /**
     * Computes the state to report, notifies listeners only when it or playWhenReady differs from
     * the stored pair, and then stores the new pair. For example, with playState 3 and an idle
     * player it reports 5; when the player moves to STATE_BUFFERING, that state is reported.
     */
    private void notifyStateChanged() {
        boolean playWhenReady = player.getPlayWhenReady();
        // State 5 is reported while playState is 2, or while playState is 3 and the player is still idle
        int playbackState = 5;
        if (playState != 2) {
            int playerState = player.getPlaybackState();
            if (playState != 3 || playerState != Player.STATE_IDLE) {
                playbackState = playerState;
            }
        }
        if (this.playWhenReady != playWhenReady || this.playbackState != playbackState) {
            for (PlaybackControl.PlaybackStateListener playbackStateListener : playbackListeners) {
                playbackStateListener.onPlayerStateChanged(playWhenReady, playbackState);
            }
            this.playWhenReady = playWhenReady;
            this.playbackState = playbackState;
        }
    }

    public final void setSurface(Surface surface) {
        this.surface = surface;
        player.setVideoSurface(surface);
    }

    @Override
    public final PlayerControlAdapter getControls() {
        return controls;
    }

    /**
     * Clears the error flag, sets playState 3 so an idle player is reported as state 5, reattaches
     * the stored surface, and reports the resulting state.
     */
    public final void resumePlayback() {
        hasError = false;
        playState = 3;
        player.setVideoSurface(surface);
        notifyStateChanged();
    }

    public final void setPlayWhenReady(boolean val) {
        player.setPlayWhenReady(val);
    }

    public final void seekTo(long seekPosition) {
        player.seekTo(seekPosition);
    }

    /**
     * Records the current window index and content position, with negative positions stored as 0.
     */
    private void saveWindowPosition() {
        windowIndex = player.getCurrentWindowIndex();
        contentPosition = Math.max(0, player.getContentPosition());
    }

    private void resetWindowPosition() {
        windowIndex = C.INDEX_UNSET;
        contentPosition = C.TIME_UNSET;;
    }

    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int state) {
        notifyStateChanged();
    }

    /**
     * While an error is pending, every discontinuity refreshes the saved position.
     */
    @Override
    public final void onPositionDiscontinuity(int reason) {
        if (hasError) {
            saveWindowPosition();
        }
    }

    /**
     * An HLS playlist without an end tag is treated as having no duration. Every other manifest,
     * including null, marks the duration as known.
     */
    @Override
    public final void onTimelineChanged(Timeline timeline, Object manifest) {
        if (manifest instanceof HlsManifest) {
            hasDuration = ((HlsManifest) manifest).mediaPlaylist.hasEndTag;
        }
        else {
            hasDuration = true;
        }

    }

    /**
     * Listeners receive the raw error first, then a state notification with playState 1. The cause
     * chain is walked for BehindLiveWindowException; if it is found, the saved position is cleared
     * and resumePlayback runs, otherwise the current position is saved.
     */
    @Override
    public final void onPlayerError(ExoPlaybackException e) {
        playState = 1;
        hasError = true;

        for (PlaybackControl.PlaybackStateListener errorListener : playbackListeners) {
            errorListener.onPlayerError(e);
        }

        playState = 1;
        notifyStateChanged();

        // Try to reset the video
        boolean isBehindLiveWindow = false;
        if (e.type == ExoPlaybackException.TYPE_SOURCE) {
            for (Throwable cause = e.getSourceException(); cause != null; cause = cause.getCause()) {
                if (cause instanceof BehindLiveWindowException) {
                    isBehindLiveWindow = true;
                    break;
                }
            }
        }
        if (isBehindLiveWindow) {
            resetWindowPosition();
            resumePlayback();
        } else {
            saveWindowPosition();
        }
    }


    @Override
    public final void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        // Reacts only when the player passes a different TrackGroupArray instance, then stores it
        // for the next comparison.
        if (trackGroups != this.trackGroups) {
            MappingTrackSelector.MappedTrackInfo trackInfo = trackSelector.getCurrentMappedTrackInfo();
            if (trackInfo != null) {
                trackInfo.getTrackTypeRendererSupport(C.TRACK_TYPE_VIDEO);
                trackInfo.getTrackTypeRendererSupport(C.TRACK_TYPE_AUDIO);
            }

            this.trackGroups = trackGroups;
        }
    }

    /**
     * Returns the first renderer that has at least one track group and whose type matches the
     * selection type (0 video, 1 audio, 2 text, any other value metadata), or -1. For example, for
     * a source without subtitles, type 2 yields -1 because the text renderer has no groups.
     */
    private int findRendererIndex(MappingTrackSelector.MappedTrackInfo trackInfo, int selectionType) {
        for (int i = 0; i < trackInfo.length; i++) {
            if (trackInfo.getTrackGroups(i).length == 0) {
                continue;
            }
            // Map from the selection type to the renderer's track type
            int trackType;
            switch (selectionType) {
                case 0:
                    trackType = C.TRACK_TYPE_VIDEO;
                    break;
                case 1:
                    trackType = C.TRACK_TYPE_AUDIO;
                    break;
                case 2:
                    trackType = C.TRACK_TYPE_TEXT;
                    break;
                default:
                    trackType = C.TRACK_TYPE_METADATA;
                    break;
            }
            if (trackType == player.getRendererType(i)) {
                return i;
            }

        }
        return -1;
    }

    /**
     * Stores the request first and applies it only when the selector has mapped track info; until
     * then, getTrackSelection returns just the stored value. Video 0 clears the overrides so the
     * adaptive choice applies, and n > 0 fixes track n-1 counted across all groups.
     */
    public final void setTrackSelection(int type, int trackIndex) {

        if (2 == type){
            setTextTrack(trackIndex);
        }else if (type == 0){
            videoTrack = trackIndex;
            MappingTrackSelector.MappedTrackInfo trackInfo = trackSelector.getCurrentMappedTrackInfo();
            if (trackInfo != null) {
                int rendererIndex = findRendererIndex(trackInfo, 0);
                if (trackIndex == 0){
                    trackSelector.clearSelectionOverrides(rendererIndex);
                }else if (rendererIndex >= 0){
                    trackIndex = trackIndex - 1; //Adjust for "Auto" item
                    TrackGroupArray videoTrackgroups = trackInfo.getTrackGroups(rendererIndex);
                    // An override is set only when the renderer has track groups and a track is
                    // chosen; otherwise the request is only stored.
                    if (videoTrackgroups.length!=0 && trackIndex >= 0){
                        FixedTrackSelection.Factory videoSelectionFactory = new FixedTrackSelection.Factory();
                        // findTrackPair turns the flat index into a group and a track. For
                        // example, with groups of 3 and 2 tracks, index 4 becomes group 1, track
                        // 1.
                        Pair<Integer, Integer> trackAddress = findTrackPair(trackIndex, videoTrackgroups);
                        MappingTrackSelector.SelectionOverride override = new MappingTrackSelector.SelectionOverride(videoSelectionFactory, trackAddress.first, trackAddress.second);
                        trackSelector.setSelectionOverride(rendererIndex, videoTrackgroups, override);
                    }
                }
            }
        }else if (1 == type){
            audioTrack = trackIndex;
            MappingTrackSelector.MappedTrackInfo trackInfo = trackSelector.getCurrentMappedTrackInfo();
            if (trackInfo != null) {
                int rendererIndex = findRendererIndex(trackInfo, 1);
                // Audio -1 clears the overrides; any other index fixes that track, counted across
                // groups in the same way as video.
                if (-1 == trackIndex){
                    trackSelector.clearSelectionOverrides(rendererIndex);
                }else if (rendererIndex >= 0){
                    TrackGroupArray audioTrackGroup = trackInfo.getTrackGroups(rendererIndex);
                    if (audioTrackGroup.length!=0){
                        FixedTrackSelection.Factory audioSelectionFactory = new FixedTrackSelection.Factory();
                        Pair<Integer, Integer> trackAddress = findTrackPair(trackIndex, audioTrackGroup);
                        MappingTrackSelector.SelectionOverride override = new MappingTrackSelector.SelectionOverride(audioSelectionFactory, trackAddress.first, trackAddress.second);
                        trackSelector.setSelectionOverride(rendererIndex, audioTrackGroup, override);
                    }
                }
            }
        }
    }

    /**
     * -1 clears textEnabled and the text overrides. Any other index fixes that text track when a
     * text renderer with groups exists. The value is stored even before track info is available.
     */
    public final void setTextTrack(int trackIndex) {
        textTrack = trackIndex;
        MappingTrackSelector.MappedTrackInfo trackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (trackInfo != null) {
            int rendererIndex = findRendererIndex(trackInfo, 2);
            if (-1 == trackIndex){
                textEnabled = false;
                trackSelector.clearSelectionOverrides(rendererIndex);
            }else{
                if (rendererIndex>=0){
                    TrackGroupArray textTrackGroup = trackInfo.getTrackGroups(rendererIndex);
                    if (textTrackGroup.length!=0){
                        FixedTrackSelection.Factory textSelectionFactory = new FixedTrackSelection.Factory();
                        Pair<Integer, Integer> trackAddress = findTrackPair(trackIndex, textTrackGroup);
                        MappingTrackSelector.SelectionOverride override = new MappingTrackSelector.SelectionOverride(textSelectionFactory, trackAddress.first, trackAddress.second);
                        trackSelector.setSelectionOverride(rendererIndex, textTrackGroup, override);
                    }
                }
            }
        }
    }



    /**
     * Returns the last stored request, not what the selector actually chose; unknown types return
     * 0.
     */
    public final int getTrackSelection(int type) {
        if (type == 0){
            return videoTrack;
        }else if (2 == type){
            return textTrack;
        }else if (1 == type){
            return audioTrack;
        }
        return 0;
    }

    /**
     * Lists every track of every group on the renderer for the type, in group-then-track order,
     * which is also the order in which findTrackPair counts tracks. The list is empty when the
     * tracks are not yet known or no renderer matches.
     */
    @NonNull
    public final List<Format> getFormats(int type) {
        List<Format> formats = new ArrayList<>();
        MappingTrackSelector.MappedTrackInfo trackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (trackInfo != null) {
            int rendererIndex = findRendererIndex(trackInfo, type);
            if (rendererIndex >= 0) {
                TrackGroupArray groups = trackInfo.getTrackGroups(rendererIndex);
                for (int groupIndex = 0; groupIndex < groups.length; groupIndex++) {
                    TrackGroup group = groups.get(groupIndex);
                    for (int trackIndex = 0; trackIndex < group.length; trackIndex++) {
                        formats.add(group.getFormat(trackIndex));
                    }
                }
            }
        }
        return formats;
    }

    /**
     * Any Throwable from the Widevine factory is caught, leaving the result null.
     */
    private static DrmSessionManager<FrameworkMediaCrypto> createDrmSessionManager(MediaDrmCallback callback, Handler handler, PlaybackEventListener eventListener) {
        DrmSessionManager<FrameworkMediaCrypto> drmSessionManager = null;
        try {
            drmSessionManager = DefaultDrmSessionManager.newWidevineInstance(callback, null, handler, eventListener);
        } catch (Throwable e) {

        }
        return drmSessionManager;
    }


    @Override
    public final void onMetadata(Metadata metadata) {
        if(metadataListener != null){
            metadataListener.onMetadataReceived(metadata);
        }
    }


    /**
     * Given the index of an element (item, separator, etc), finds a corresponding pair of indices (group index, track index) of a track. Separators are considered to have no contents so any index of a separator is considered an index of a first elements. Returns null if there is no element corresponding to the index.
     *
     * @param elementIndex Element index.
     * @param groups Groups
     * @return Group and track indices, or null if there is no relative element.
     */
    @SuppressWarnings("SuspiciousNameCombination")
    private static Pair<Integer, Integer> findTrackPair(int elementIndex, TrackGroupArray groups) {
        int currentIndex = 0;

        for (int groupIndex = 0; groupIndex < groups.length; groupIndex++) {
            TrackGroup group = groups.get(groupIndex);

            // A non-empty group takes one index per track, and an empty group takes a single index
            // that maps to track 0. For example, groups of 2, 0 and 1 tracks map indices 0-1 to
            // group 0, index 2 to group 1 track 0, and index 3 to group 2 track 0.
            if (group.length > 0) {
                // Expandable.
                for (int trackIndex = 0; trackIndex < group.length; trackIndex++) {
                    if (elementIndex == currentIndex) {
                        return new Pair<Integer, Integer>(groupIndex, trackIndex);
                    }

                    currentIndex++;
                }
            } else {
                // Separator.
                if (elementIndex == currentIndex) {
                    return new Pair<Integer, Integer>(groupIndex, 0);
                }

                currentIndex++;
            }
        }

        return null;
    }

    public static void noOpSecond() {
    }

    @Override
    public final void onCues(List<Cue> cues) {
        // Null cue lists are dropped. Each listener gets the list together with textEnabled, so
        // cues still arrive while text is disabled.
        if (cues != null) {
            for (PlayerTrackController.CueListener listener : cueListeners) {
                listener.onCuesChanged(cues, textEnabled);
            }
        }
    }

    @Override
    public final void onVisibilityChange(int visibility) {
    }

    public static void noOpFirst() {
    }
}
