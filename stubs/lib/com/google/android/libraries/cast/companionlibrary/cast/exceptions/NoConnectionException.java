// Stand-in for the Cast Companion Library's NoConnectionException (com.google.android.libraries.cast.companionlibrary:ccl, not served): a cast call made with no device connected.
package com.google.android.libraries.cast.companionlibrary.cast.exceptions;

public class NoConnectionException extends Exception {

    public NoConnectionException() {
        super("No Cast device is connected");
    }
}
