// Stand-in for the JW Player SDK's internal UnsupportedMediaException (jwplayer chromecast module, not served): a playlist item with no file a cast receiver can play.
package com.longtailvideo.jwplayer.cast;

public class UnsupportedMediaException extends Exception {

    public UnsupportedMediaException(String file) {
        super("Cannot cast " + file);
    }
}
