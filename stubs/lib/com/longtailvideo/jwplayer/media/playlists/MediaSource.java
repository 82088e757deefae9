// Stand-in for the JW Player SDK's MediaSource (jwplayer-core, not served): one of a playlist item's alternative files, with its type.
package com.longtailvideo.jwplayer.media.playlists;

public class MediaSource {

    private final String mFile;
    private final String mType;

    public MediaSource(String file, String type) {
        mFile = file;
        mType = type;
    }

    public String getFile() {
        return mFile;
    }

    public String getType() {
        return mType;
    }
}
