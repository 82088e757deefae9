// Stand-in for Play Services' RemoteMediaPlayer (com.google.android.gms:play-services-cast, not served): the player of a cast session, read for its position, duration and status.
package com.google.android.gms.cast;

public interface RemoteMediaPlayer {

    long getApproximateStreamPosition();

    long getStreamDuration();

    MediaStatus getMediaStatus();
}
