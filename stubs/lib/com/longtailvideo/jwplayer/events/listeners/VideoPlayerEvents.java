// Stand-in for the JW Player SDK's VideoPlayerEvents (com.longtailvideo.jwplayer:jwplayer-core, not served): the error listener JWPlayerView calls and the playlist-item listener.
package com.longtailvideo.jwplayer.events.listeners;

import com.longtailvideo.jwplayer.events.ErrorEvent;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

public interface VideoPlayerEvents {

    interface OnErrorListenerV2 {

        void onError(ErrorEvent errorEvent);
    }

    interface OnPlaylistItemListener {

        void onPlaylistItem(int index, PlaylistItem playlistItem);
    }
}
