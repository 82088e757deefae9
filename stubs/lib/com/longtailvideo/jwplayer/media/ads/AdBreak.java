// Stand-in for the JW Player SDK's AdBreak (jwplayer-core, not served): an ad break and where it plays ("pre", "post", "50%", "00:01:30", or seconds).
package com.longtailvideo.jwplayer.media.ads;

public class AdBreak {

    private final String mOffset;

    public AdBreak(String offset) {
        mOffset = offset;
    }

    public String getOffset() {
        return mOffset;
    }
}
