// Stand-in for the JW Player SDK's internal CastingState (jwplayer-core, not served): told whether playback is on a cast receiver.
package com.longtailvideo.jwplayer.casting;

public interface CastingState {

    void setCasting(boolean casting);
}
