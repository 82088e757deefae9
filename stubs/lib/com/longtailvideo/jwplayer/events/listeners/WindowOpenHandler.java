// Stand-in for the JW Player SDK's WindowOpenHandler (jwplayer-core, not served): opens a URL the player page navigates to.
package com.longtailvideo.jwplayer.events.listeners;

public interface WindowOpenHandler {

    void openWindow(String url);
}
