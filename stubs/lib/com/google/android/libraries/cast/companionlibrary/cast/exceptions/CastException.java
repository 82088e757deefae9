// Stand-in for the Cast Companion Library's CastException (com.google.android.libraries.cast.companionlibrary:ccl, not served): a cast call the receiver failed.
package com.google.android.libraries.cast.companionlibrary.cast.exceptions;

public class CastException extends Exception {
}
