// Stand-in for the JW Player SDK's internal PlayerController (jwplayer-core, not served): the bridge to the web player, which runs the page's script and is told when ads take over from the content.
package com.longtailvideo.jwplayer.core;

public interface PlayerController {

    void executeJs(String script);

    void setContentActive(boolean active);

    void onAdPlay();
}
