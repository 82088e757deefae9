// Stand-in for the JW Player SDK's PlayerConfig (com.longtailvideo.jwplayer:jwplayer-core, not served): the file to play (a one-item playlist) and whether it starts by itself.
package com.longtailvideo.jwplayer.configuration;

import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import java.util.Collections;
import java.util.List;

public class PlayerConfig {

    private final String mFile;
    private final boolean mAutostart;

    private PlayerConfig(Builder builder) {
        mFile = builder.mFile;
        mAutostart = builder.mAutostart;
    }

    public String getFile() {
        return mFile;
    }

    public boolean getAutostart() {
        return mAutostart;
    }

    /** A config set up with a file plays a playlist of that one item. */
    public List<PlaylistItem> getPlaylist() {
        return mFile == null ? Collections.<PlaylistItem>emptyList() : Collections.singletonList(new PlaylistItem(mFile));
    }

    public static class Builder {

        private String mFile;
        private boolean mAutostart;

        public Builder file(String file) {
            mFile = file;
            return this;
        }

        public Builder autostart(boolean autostart) {
            mAutostart = autostart;
            return this;
        }

        public PlayerConfig build() {
            return new PlayerConfig(this);
        }
    }
}
