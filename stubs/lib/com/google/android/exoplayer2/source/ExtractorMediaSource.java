// Stand-in for ExoPlayer's ExtractorMediaSource (com.google.android.exoplayer2, not served): a plain media file (mp4, mp3, ...) at a URI.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

/**
 * Only keeps the URI and factories; unlike ExoPlayer's ExtractorMediaSource it never reads or
 * extracts media, and createMediaSource ignores its handler and listener.
 */
public final class ExtractorMediaSource implements MediaSource {

    public static final class Factory {

        private final DataSource.Factory mDataSourceFactory;
        private DefaultExtractorsFactory mExtractorsFactory = new DefaultExtractorsFactory();

        public Factory(DataSource.Factory dataSourceFactory) {
            mDataSourceFactory = dataSourceFactory;
        }

        public Factory setExtractorsFactory(DefaultExtractorsFactory extractorsFactory) {
            mExtractorsFactory = extractorsFactory;
            return this;
        }

        public ExtractorMediaSource createMediaSource(Uri uri, Handler eventHandler, MediaSourceEventListener eventListener) {
            return new ExtractorMediaSource(uri, mDataSourceFactory, mExtractorsFactory);
        }
    }

    private final Uri mUri;
    private final DataSource.Factory mDataSourceFactory;
    private final DefaultExtractorsFactory mExtractorsFactory;

    private ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory, DefaultExtractorsFactory extractorsFactory) {
        mUri = uri;
        mDataSourceFactory = dataSourceFactory;
        mExtractorsFactory = extractorsFactory;
    }
}
