// Stand-in for Play Services' MediaTrack (com.google.android.gms:play-services-cast, not served): a text track of cast media, by id and file.
package com.google.android.gms.cast;

public class MediaTrack {

    private final long mId;
    private final String mContentId;

    public MediaTrack(long id, String contentId) {
        mId = id;
        mContentId = contentId;
    }

    public long getId() {
        return mId;
    }
}
