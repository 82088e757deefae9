// Stand-in for ExoPlayer's DefaultDrmSessionManager (com.google.android.exoplayer2, not served): this host has no Widevine, so asking for a Widevine session manager fails with UnsupportedDrmException.
package com.google.android.exoplayer2.drm;

import android.os.Handler;

import java.util.HashMap;

public final class DefaultDrmSessionManager {

    public interface EventListener {
    }

    public static DrmSessionManager<FrameworkMediaCrypto> newWidevineInstance(MediaDrmCallback callback,
            HashMap<String, String> optionalKeyRequestParameters, Handler eventHandler, EventListener eventListener)
            throws UnsupportedDrmException {
        throw new UnsupportedDrmException("Widevine");
    }
}
