// Stand-in for Play Services' ConnectionResult (com.google.android.gms:play-services-basement, not served): the outcome of a failed connection, passed on by the cast callbacks.
package com.google.android.gms.common;

public class ConnectionResult {
}
