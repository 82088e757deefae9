// Stand-in for the JW Player SDK's internal PlaybackController (jwplayer-core, not served): starts a loaded player.
package com.longtailvideo.jwplayer.tracks;

public interface PlaybackController {

    void start();
}
