// Stand-in for Play Services' ApplicationMetadata (com.google.android.gms:play-services-cast, not served): the receiver application a session runs, passed on by the cast callbacks.
package com.google.android.gms.cast;

public class ApplicationMetadata {
}
