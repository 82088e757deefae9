// Stand-in for the JW Player SDK's internal UpdateTask (jwplayer-core, not served): work the player runs on every progress tick.
package com.longtailvideo.jwplayer.core.playback;

public abstract class UpdateTask {

    public abstract void update();
}
