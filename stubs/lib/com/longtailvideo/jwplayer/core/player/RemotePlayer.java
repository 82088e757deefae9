// Stand-in for the JW Player SDK's internal RemotePlayer (jwplayer-core, not served): a local media player the web player drives, which can be moved to a position in milliseconds.
package com.longtailvideo.jwplayer.core.player;

import com.longtailvideo.jwplayer.configuration.PlayerConfig;

public abstract class RemotePlayer extends MediaPlayer2 {

    public RemotePlayer(PlayerConfig playerConfig) {
        super(playerConfig);
    }

    public void seekTo(long positionMs) {
        seek(positionMs / 1000f);
    }
}
