// Stand-in for ExoPlayer's Metadata (com.google.android.exoplayer2, not served): timed metadata from a stream.
package com.google.android.exoplayer2.metadata;

public final class Metadata {
}
