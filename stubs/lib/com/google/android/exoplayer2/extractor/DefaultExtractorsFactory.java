// Stand-in for ExoPlayer's DefaultExtractorsFactory (com.google.android.exoplayer2, not served): the container formats a plain media file is read with.
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory {
}
