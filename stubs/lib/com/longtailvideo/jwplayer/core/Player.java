// Stand-in for the JW Player SDK's internal Player (jwplayer-core, not served): the player service that owns the local (index 0) and cast (index 1) media players, the current item and the licence.
package com.longtailvideo.jwplayer.core;

import com.longtailvideo.jwplayer.core.player.MediaPlayer2;
import com.longtailvideo.jwplayer.license.License;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

public interface Player {

    License getLicense();

    MediaPlayer2 getMediaPlayer(int index);

    int getActivePlayerIndex();

    void setActivePlayer(int index);

    PlaylistItem getCurrentItem();

    void loadItem(PlaylistItem item);

    void handlePlaylistItem();

    void disableCaptions();

    void reportError(String source, String message, Exception cause);
}
