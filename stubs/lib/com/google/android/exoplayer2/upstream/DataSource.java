// Stand-in for ExoPlayer's DataSource (com.google.android.exoplayer2, not served): only its factory type, which the media sources are given.
package com.google.android.exoplayer2.upstream;

public interface DataSource {

    interface Factory {
    }
}
