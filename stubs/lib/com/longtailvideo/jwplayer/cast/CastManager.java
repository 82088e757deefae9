// Stand-in for the JW Player SDK's internal CastManager (jwplayer chromecast module, not served): wraps the companion library's VideoCastManager, hands its callbacks to CastEventDispatcher's listeners and loads playlist items on the receiver.
package com.longtailvideo.jwplayer.cast;

import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.RemoteMediaPlayer;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.NoConnectionException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.TransientNetworkDisconnectionException;
import com.longtailvideo.jwplayer.media.playlists.MediaSource;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

public class CastManager {

    public final VideoCastManager castManager;
    public RemoteMediaPlayer remoteMediaPlayer;
    private final CastEventDispatcher mDispatcher = new CastEventDispatcher();

    public CastManager(VideoCastManager castManager) {
        this.castManager = castManager;
        castManager.addVideoCastConsumer(mDispatcher);
    }

    public void addApplicationListener(CastEvents.ApplicationListener listener) {
        mDispatcher.applicationListeners.add(listener);
    }

    public void addConnectionListener(CastEvents.ConnectionListener listener) {
        mDispatcher.connectionListeners.add(listener);
    }

    public void addDeviceListener(CastEvents.DeviceListener listener) {
        mDispatcher.deviceListeners.add(listener);
    }

    public void addErrorListener(CastEvents.ErrorListener listener) {
        mDispatcher.errorListeners.add(listener);
    }

    public void addPlayerListener(CastEvents.PlayerListener listener) {
        mDispatcher.playerListeners.add(listener);
    }

    public void disconnect() {
        castManager.disconnect();
        remoteMediaPlayer = null;
    }

    /** Loads the item's file, or without one its first castable source, at the position in milliseconds. */
    public void loadMedia(PlaylistItem item, boolean autoPlay, int position, int playlistIndex)
            throws TransientNetworkDisconnectionException, NoConnectionException, UnsupportedMediaException {
        String file = item.getFile();
        if (file == null) {
            for (MediaSource source : item.getSources()) {
                if (MediaUrlUtils.isSupported(source.getFile())) {
                    file = source.getFile();
                    break;
                }
            }
        }
        if (!MediaUrlUtils.isSupported(file)) {
            throw new UnsupportedMediaException(file);
        }
        castManager.loadMedia(MediaUrlUtils.buildMediaInfo(file, MediaUrlUtils.getMetadata(item), MediaUrlUtils.getTracks(item)),
                autoPlay, position);
        remoteMediaPlayer = castManager.getRemoteMediaPlayer();
    }

    public boolean isRemoteMediaLoaded() {
        return remoteMediaPlayer != null && remoteMediaPlayer.getMediaStatus() != null;
    }

    public boolean isRemoteMediaPlaying() {
        return isRemoteMediaLoaded() && remoteMediaPlayer.getMediaStatus().getPlayerState() == MediaStatus.PLAYER_STATE_PLAYING;
    }

    public void seek(int position) throws TransientNetworkDisconnectionException, NoConnectionException {
        castManager.seek(position);
    }

    public void setActiveTracks(long[] trackIds) throws TransientNetworkDisconnectionException, NoConnectionException {
        castManager.setActiveTrackIds(trackIds);
    }
}
