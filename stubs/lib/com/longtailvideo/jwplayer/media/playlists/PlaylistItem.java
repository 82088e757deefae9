// Stand-in for the JW Player SDK's PlaylistItem (com.longtailvideo.jwplayer:jwplayer-core, not served): one file or URL to play (a single-file item: no alternative sources, no caption tracks).
package com.longtailvideo.jwplayer.media.playlists;

import com.longtailvideo.jwplayer.media.captions.Caption;

import java.util.Collections;
import java.util.List;

public class PlaylistItem {

    private final String mFile;

    public PlaylistItem(String file) {
        mFile = file;
    }

    public String getFile() {
        return mFile;
    }

    public List<MediaSource> getSources() {
        return Collections.emptyList();
    }

    public List<Caption> getTracks() {
        return Collections.emptyList();
    }
}
