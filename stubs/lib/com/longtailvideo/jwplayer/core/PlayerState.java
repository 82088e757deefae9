// Stand-in for the JW Player SDK's PlayerState (jwplayer-core, not served): the playback states the cast code checks.
package com.longtailvideo.jwplayer.core;

public enum PlayerState {
    BUFFERING, PLAYING
}
