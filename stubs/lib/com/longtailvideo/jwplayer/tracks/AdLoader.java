// Stand-in for the JW Player SDK's internal AdLoader (jwplayer-core, not served): hands out the one player that plays ad files.
package com.longtailvideo.jwplayer.tracks;

public interface AdLoader {

    VideoPlayer getActivePlayer();

    VideoPlayer loadPlayer(String url, long positionMs);

    void releasePlayer(boolean resetPosition);
}
