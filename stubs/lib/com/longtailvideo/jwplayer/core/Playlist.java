// Stand-in for the JW Player SDK's internal Playlist model (jwplayer-core, not served): the items, the current one, and the playback state and position.
package com.longtailvideo.jwplayer.core;

import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

public interface Playlist {

    PlayerState getState();

    int getCurrentIndex();

    PlaylistItem getItem(int index);

    long getPosition();
}
