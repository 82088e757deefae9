// Stand-in for ExoPlayer's HlsMediaSource (com.google.android.exoplayer2, not served): an HLS stream: its playlist URI and how it is loaded.
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.upstream.DataSource;

/**
 * Unlike ExoPlayer's HlsMediaSource it never loads the playlist, and createMediaSource ignores its
 * handler and listener.
 */
public final class HlsMediaSource implements MediaSource {

    public static final class Factory {

        private final DataSource.Factory mDataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            mDataSourceFactory = dataSourceFactory;
        }

        public HlsMediaSource createMediaSource(Uri playlistUri, Handler eventHandler, MediaSourceEventListener eventListener) {
            return new HlsMediaSource(playlistUri, mDataSourceFactory);
        }
    }

    private final Uri mPlaylistUri;
    private final DataSource.Factory mDataSourceFactory;

    private HlsMediaSource(Uri playlistUri, DataSource.Factory dataSourceFactory) {
        mPlaylistUri = playlistUri;
        mDataSourceFactory = dataSourceFactory;
    }
}
