// Stand-in for the JW Player SDK's Caption (jwplayer-core, not served): a caption track file of a playlist item.
package com.longtailvideo.jwplayer.media.captions;

public class Caption {

    private final String mFile;

    public Caption(String file) {
        mFile = file;
    }

    public String getFile() {
        return mFile;
    }
}
