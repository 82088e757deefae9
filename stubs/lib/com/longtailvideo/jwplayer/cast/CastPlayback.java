// Stand-in for the JW Player SDK's internal CastPlayback (jwplayer chromecast module, not served): marks the player that plays on a cast receiver.
package com.longtailvideo.jwplayer.cast;

public interface CastPlayback {
}
