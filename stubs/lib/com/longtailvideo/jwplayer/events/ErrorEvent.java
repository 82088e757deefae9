// Stand-in for the JW Player SDK's ErrorEvent (com.longtailvideo.jwplayer:jwplayer-core, not served): the message of a playback error.
package com.longtailvideo.jwplayer.events;

public class ErrorEvent {

    private final String mMessage;

    public ErrorEvent(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}
