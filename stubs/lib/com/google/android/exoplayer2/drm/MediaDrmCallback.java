// Stand-in for ExoPlayer's MediaDrmCallback (com.google.android.exoplayer2, not served): fetches DRM keys for a session manager.
package com.google.android.exoplayer2.drm;

public interface MediaDrmCallback {
}
