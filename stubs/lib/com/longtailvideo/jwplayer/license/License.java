// Stand-in for the JW Player SDK's internal License (jwplayer-core, not served): the licence key the player was set up with.
package com.longtailvideo.jwplayer.license;

public class License {

    private final String mKey;

    public License(String key) {
        mKey = key;
    }

    public String getKey() {
        return mKey;
    }
}
