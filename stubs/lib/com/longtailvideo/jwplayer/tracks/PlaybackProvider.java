// Stand-in for the JW Player SDK's internal PlaybackProvider (jwplayer-core, not served): gives the content's current playback, or null.
package com.longtailvideo.jwplayer.tracks;

public interface PlaybackProvider {

    PlaybackControl getPlayback();
}
