// Stand-in for Play Services' MediaInfo (com.google.android.gms:play-services-cast, not served): the file, title and text tracks sent to a receiver.
package com.google.android.gms.cast;

import java.util.Collections;
import java.util.List;

public class MediaInfo {

    private final String mContentId;
    private final String mTitle;
    private final List<MediaTrack> mTracks;

    public MediaInfo(String contentId, String title, List<MediaTrack> tracks) {
        mContentId = contentId;
        mTitle = title;
        mTracks = tracks == null ? Collections.<MediaTrack>emptyList() : tracks;
    }

    public List<MediaTrack> getMediaTracks() {
        return mTracks;
    }
}
