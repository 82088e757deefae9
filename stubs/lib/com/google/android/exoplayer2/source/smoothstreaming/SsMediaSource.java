// Stand-in for ExoPlayer's SsMediaSource (com.google.android.exoplayer2, not served): a SmoothStreaming stream: its manifest URI, how chunks and the manifest are loaded.
package com.google.android.exoplayer2.source.smoothstreaming;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.upstream.DataSource;

/**
 * Only keeps the manifest URI and data source factories; unlike ExoPlayer's SsMediaSource it never
 * fetches the manifest or chunks, and createMediaSource ignores its handler and listener.
 */
public final class SsMediaSource implements MediaSource {

    public static final class Factory {

        private final DefaultSsChunkSource.Factory mChunkSourceFactory;
        private final DataSource.Factory mManifestDataSourceFactory;

        public Factory(DefaultSsChunkSource.Factory chunkSourceFactory, DataSource.Factory manifestDataSourceFactory) {
            mChunkSourceFactory = chunkSourceFactory;
            mManifestDataSourceFactory = manifestDataSourceFactory;
        }

        public SsMediaSource createMediaSource(Uri manifestUri, Handler eventHandler, MediaSourceEventListener eventListener) {
            return new SsMediaSource(manifestUri, mChunkSourceFactory.dataSourceFactory, mManifestDataSourceFactory);
        }
    }

    private final Uri mManifestUri;
    private final DataSource.Factory mChunkDataSourceFactory;
    private final DataSource.Factory mManifestDataSourceFactory;

    private SsMediaSource(Uri manifestUri, DataSource.Factory chunkDataSourceFactory, DataSource.Factory manifestDataSourceFactory) {
        mManifestUri = manifestUri;
        mChunkDataSourceFactory = chunkDataSourceFactory;
        mManifestDataSourceFactory = manifestDataSourceFactory;
    }
}
