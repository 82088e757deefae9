/*
 * Hands playback over to a cast receiver and back. When the receiver application connects, it
 * pauses local playback and loads the current item remotely at the position captured on device
 * selection. It then switches the player to media player 1 and shows a "Casting to" overlay. On
 * disconnect it switches back to player 0, reloads the item and seeks to the cast position. The
 * constructor registers with five CastManager listener categories, and the public player field
 * must be set before any callback arrives.
 */
package com.longtailvideo.jwplayer.cast;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.media.MediaRouter;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.NoConnectionException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.TransientNetworkDisconnectionException;
import com.longtailvideo.jwplayer.casting.CastLoader;
import com.longtailvideo.jwplayer.casting.CastingState;
import com.longtailvideo.jwplayer.chromecast.R;
import com.longtailvideo.jwplayer.core.Player;
import com.longtailvideo.jwplayer.core.PlayerState;
import com.longtailvideo.jwplayer.core.Playlist;
import com.longtailvideo.jwplayer.core.player.MediaPlayer2;
import com.longtailvideo.jwplayer.core.player.RemotePlayer;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;
import com.longtailvideo.jwplayer.license.License;
import com.longtailvideo.jwplayer.license.checks.Feature;
import com.longtailvideo.jwplayer.license.checks.LicenseChecker;
import com.longtailvideo.jwplayer.media.captions.Caption;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import java.util.List;

public final class CastController implements CastEvents.ApplicationListener, CastEvents.ConnectionListener,
        CastEvents.DeviceListener, CastEvents.ErrorListener, CastEvents.PlayerListener,
        VideoPlayerEvents.OnPlaylistItemListener {
    public CastManager castManager;
    private Context context;
    private CastDevice castDevice;
    private ViewGroup container;
    private RelativeLayout castOverlay;
    private TextView castLabel;
    public Player player;
    private MediaPlayer2 currentPlayer;
    private Playlist playlist;
    private final CastingState castingState;
    private final CastLoader castLoader;

    /**
     * Position of the current player when a device was selected, truncated from long to int; it is
     * the start position given to loadMedia and stays 0 until onDeviceSelected has run.
     */
    private int savedPosition;

    public CastController(Context context, CastManager castManager, Playlist playlist, ViewGroup container, CastingState castingState, CastLoader castLoader) {
        this.context = context;
        this.castManager = castManager;
        this.playlist = playlist;
        this.container = container;
        this.castingState = castingState;
        this.castLoader = castLoader;
        this.castManager.addPlayerListener(this);
        this.castManager.addErrorListener(this);
        this.castManager.addDeviceListener(this);
        this.castManager.addApplicationListener(this);
        this.castManager.addConnectionListener(this);
    }

    @Override
    public final void onApplicationConnected(String sessionId, boolean wasLaunched) {
        License license = player.getLicense();

        // Casting is a licensed feature: without it the session is disconnected at once, and
        // nothing is loaded or shown.
        if(!LicenseChecker.isFeatureEnabled(context, Feature.CASTING, license.getKey())) {
            castManager.disconnect();
            return;
        }

        castLoader.load();

        MediaPlayer2 localPlayer = this.player.getMediaPlayer(this.player.getActivePlayerIndex());
        // Media is handed over only when the active local player is a RemotePlayer; for any other
        // type nothing is loaded, yet the overlay is still shown below.
        if (localPlayer instanceof RemotePlayer) {
            this.currentPlayer = localPlayer;
            boolean playerWasStopped = false;
            // Playback is paused only while playing or buffering; the same flag goes to loadMedia
            // and decides whether the cast player starts progress updates.
            if (this.playlist.getState() == PlayerState.PLAYING || this.playlist.getState() == PlayerState.BUFFERING) {
                this.currentPlayer.pause();
                playerWasStopped = true;
            }

            try {
                // An item with no file of its own is loaded with its playlist index and gets its
                // captions checked; an item with a file passes -1 and skips the caption check.
                if (this.player.getCurrentItem().getFile() == null) {
                    this.castManager.loadMedia(this.player.getCurrentItem(), playerWasStopped, this.savedPosition, this.playlist.getCurrentIndex());
                    this.verifyCaptionFiles(this.playlist.getItem(this.playlist.getCurrentIndex()));
                } else {
                    this.castManager.loadMedia(this.player.getCurrentItem(), playerWasStopped, this.savedPosition, -1);
                }

                // Index 1 holds the CastPlayer, as the casts show; the switch happens only after
                // loadMedia returned without throwing.
                this.player.setActivePlayer(1);
                if (playerWasStopped) {
                    ((CastPlayer) this.player.getMediaPlayer(1)).startProgressUpdates();
                }

                this.castingState.setCasting(true);
            } catch (TransientNetworkDisconnectionException | NoConnectionException ex) {
                this.castManager.disconnect();
                return;
            } catch (UnsupportedMediaException ex) {
                this.player.reportError(this.currentPlayer.getSource(), this.context.getString(R.string.jw_error_cast_media_format_unsupported), ex);
                return;
            }

        }
        this.showOverlay(true);
    }

    @Override
    public final void onDisconnected() {
        // Acts only while the cast player is active, so a disconnect before any media was cast
        // leaves local playback alone.
        if (this.player.getActivePlayerIndex() != 0) {
            this.showOverlay(false);
            // The cast position is read before switching back to player 0, then the item is
            // reloaded locally and seeked to it, so playback resumes where the receiver was.
            long castPosition = this.playlist.getPosition();
            this.player.setActivePlayer(0);
            this.player.loadItem(this.player.getCurrentItem());
            ((RemotePlayer) this.player.getMediaPlayer(0)).seekTo(castPosition);
            this.castingState.setCasting(false);
        }
    }

    @Override
    public final void onDeviceSelected(CastDevice device) {
        this.castDevice = device;
        // Before the first connection currentPlayer is still null, so player 0 supplies the
        // position and source.
        if (this.currentPlayer == null) {
            this.currentPlayer = this.player.getMediaPlayer(0);
        }

        this.savedPosition = (int) this.currentPlayer.getPosition();
        MediaPlayer2 castPlayer = this.player.getMediaPlayer(1);
        // The cast player's source is replaced only when it is missing or not equal to the current
        // one.
        if (castPlayer.getSource() == null || !castPlayer.getSource().equals(this.currentPlayer.getSource())) {
            castPlayer.setSource(this.currentPlayer.getSource());
        }

    }

    @Override
    public final void onMediaLoadResult(int statusCode) {
        // Status 0 raises the item-loaded signal and 2103 is ignored. 2100 is logged and, lacking
        // a break, falls through so it is reported too. Any other code, such as 2101, is reported
        // with the code in the message.
        switch(statusCode) {
            case 0:
                ((CastPlayer) this.player.getMediaPlayer(1)).sendItemLoaded();
                return;
            case 2103:
                break;
            case 2100:
                Log.e("CastController", "RemoteMediaPlayer LoadResult: FAILED");
            default:
                this.player.reportError(this.player.getMediaPlayer(1).getSource(), this.context.getString(R.string.jw_error_cast_loading_failed_with_status_code, statusCode), null);
        }

    }

    @Override
    public final void onRemoteMediaPlayerMetadataUpdated() {
    }

    @Override
    public final void onVolumeChanged(double volumeLevel, boolean isMute) {
    }

    @Override
    public final void onRemoteMediaPlayerStatusUpdated() {
        MediaStatus mediaStatus = this.castManager.remoteMediaPlayer.getMediaStatus();
        // Completion is sent only when the player is idle and the idle reason is 1.
        if (mediaStatus.getPlayerState() == MediaStatus.PLAYER_STATE_IDLE && mediaStatus.getIdleReason() == 1) {
            ((CastPlayer) this.player.getMediaPlayer(1)).sendComplete();
        }

    }

    @Override
    public final void onPlaylistItem(int index, PlaylistItem playlistItem) {
        // Every item change is handled by the player, but captions are checked only while the cast
        // player is active.
        player.handlePlaylistItem();
        if(player.getActivePlayerIndex() == 1)
            verifyCaptionFiles(playlistItem);
    }

    @Override
    public final void onApplicationDisconnected(int statusCode) {
    }

    @Override
    public final void onApplicationConnectionFailed(int statusCode) {
    }

    @Override
    public final void onApplicationStopFailed(int statusCode) {
    }

    @Override
    public final void onApplicationStatusChanged(String statusMessage) {
    }

    @Override
    public final void onConnected() {
    }

    @Override
    public final void onConnectionSuspended(int statusMessage) {
    }

    @Override
    public final void onConnectivityRecovered() {
    }

    @Override
    public final void onConnectionFailed() {
    }

    @Override
    public final void onCastAvailabilityChanged(boolean castAvailable) {
    }

    @Override
    public final void onCastDeviceDetected(MediaRouter.RouteInfo info) {
    }

    @Override
    public final void onFailed(int resourceId, int statusCode) {
    }

    /**
     * The overlay and label are built on the first show and reused afterwards, so their layout
     * reflects the container height at that moment.
     */
    private void showOverlay(boolean shouldShow) {
        if (shouldShow) {
            if (this.castOverlay == null) {
                this.castOverlay = new RelativeLayout(this.container.getContext());
                // The label is centred horizontally and offset by one seventh of the container
                // height; a 700 px container gives a 100 px top margin.
                RelativeLayout.LayoutParams castOverlayLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                this.castOverlay.setLayoutParams(castOverlayLayout);
                this.castLabel = new TextView(this.container.getContext());
                this.castLabel.setTextColor(Color.WHITE);
                RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                labelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                labelParams.addRule(RelativeLayout.ALIGN_TOP);
                labelParams.setMargins(0, this.container.getHeight() / 7, 0, 0);
                this.castLabel.setLayoutParams(labelParams);
                // In a container 100 px tall or less the label is never attached, though its text
                // is still set on each show.
                if (this.container.getHeight() > 100) {
                    this.castOverlay.addView(this.castLabel);
                }
            }

            this.castLabel.setText("Casting to: " + this.castDevice.getFriendlyName());
            // The overlay is added only when not already attached, as Android rejects a view
            // that already has a parent.
            if (this.castOverlay.getParent() == null) {
                this.container.addView(this.castOverlay);
            }
        } else {
            // Hiding only detaches the overlay, so the next show reattaches the same view.
            this.container.removeView(this.castOverlay);
        }
    }

    // Captions are disabled unless at least one track file passes the check
    private void verifyCaptionFiles(PlaylistItem item) {
        if(item == null) {
            return;
        }

        boolean hasSupportedCaption = false;
        List<Caption> tracks = item.getTracks();
        // A null or empty track list counts as having no supported caption, so captions get
        // disabled; the scan stops at the first file MediaUrlUtils accepts.
        if(tracks != null) {
            for(int i = 0; i < tracks.size(); i++) {
                if(MediaUrlUtils.isSupportedFile(tracks.get(i).getFile())) {
                    hasSupportedCaption = true;
                    break;
                }
            }
        }

        if(!hasSupportedCaption)
            player.disableCaptions();
    }
}
