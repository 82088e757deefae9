// Stand-in for Play Services' MediaQueueItem (com.google.android.gms:play-services-cast, not served): an entry of the receiver's queue, passed on by the cast callbacks.
package com.google.android.gms.cast;

public class MediaQueueItem {
}
