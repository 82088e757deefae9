// Stand-in for Play Services' TextTrackStyle (com.google.android.gms:play-services-cast, not served): the receiver's caption style, passed on by the cast callbacks.
package com.google.android.gms.cast;

public class TextTrackStyle {
}
