// Stand-in for the Cast Companion Library's TransientNetworkDisconnectionException (com.google.android.libraries.cast.companionlibrary:ccl, not served): a cast call made while the connection is briefly lost.
package com.google.android.libraries.cast.companionlibrary.cast.exceptions;

public class TransientNetworkDisconnectionException extends Exception {
}
