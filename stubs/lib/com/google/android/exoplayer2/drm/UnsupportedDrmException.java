// Stand-in for ExoPlayer's UnsupportedDrmException (com.google.android.exoplayer2, not served): the DRM scheme asked for is not available.
package com.google.android.exoplayer2.drm;

public final class UnsupportedDrmException extends Exception {

    public UnsupportedDrmException(String scheme) {
        super(scheme + " DRM is not supported");
    }
}
