// Stand-in for the JW Player SDK's internal CastLoader (jwplayer-core, not served): loads the cast support once a licensed session starts.
package com.longtailvideo.jwplayer.casting;

public interface CastLoader {

    void load();
}
