// Stand-in for ExoPlayer's DashMediaSource (com.google.android.exoplayer2, not served): a DASH stream: its manifest URI, how chunks and the manifest are loaded.
package com.google.android.exoplayer2.source.dash;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.upstream.DataSource;

/**
 * Only keeps the manifest URI and data source factories; unlike ExoPlayer's DashMediaSource it
 * never fetches the manifest or chunks, and createMediaSource ignores its handler and listener.
 */
public final class DashMediaSource implements MediaSource {

    public static final class Factory {

        private final DefaultDashChunkSource.Factory mChunkSourceFactory;
        private final DataSource.Factory mManifestDataSourceFactory;

        public Factory(DefaultDashChunkSource.Factory chunkSourceFactory, DataSource.Factory manifestDataSourceFactory) {
            mChunkSourceFactory = chunkSourceFactory;
            mManifestDataSourceFactory = manifestDataSourceFactory;
        }

        public DashMediaSource createMediaSource(Uri manifestUri, Handler eventHandler, MediaSourceEventListener eventListener) {
            return new DashMediaSource(manifestUri, mChunkSourceFactory.dataSourceFactory, mManifestDataSourceFactory);
        }
    }

    private final Uri mManifestUri;
    private final DataSource.Factory mChunkDataSourceFactory;
    private final DataSource.Factory mManifestDataSourceFactory;

    private DashMediaSource(Uri manifestUri, DataSource.Factory chunkDataSourceFactory, DataSource.Factory manifestDataSourceFactory) {
        mManifestUri = manifestUri;
        mChunkDataSourceFactory = chunkDataSourceFactory;
        mManifestDataSourceFactory = manifestDataSourceFactory;
    }
}
