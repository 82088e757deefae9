// Stand-in for ExoPlayer's DrmSessionManager (com.google.android.exoplayer2, not served): what hands protected content its keys.
package com.google.android.exoplayer2.drm;

public interface DrmSessionManager<T> {
}
