// Stand-in for ExoPlayer's FrameworkMediaCrypto (com.google.android.exoplayer2, not served): the crypto type of a DRM session manager.
package com.google.android.exoplayer2.drm;

public final class FrameworkMediaCrypto {
}
