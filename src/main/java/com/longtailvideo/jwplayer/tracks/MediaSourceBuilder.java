package com.longtailvideo.jwplayer.tracks;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.util.Map;

/**
 * Builds ExoPlayer media sources by stream type, sharing one bandwidth meter across all instances.
 */
final class MediaSourceBuilder {
    private static final DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();

    /**
     * Creates the data source factory.
     *
     * @param context
     *            the context
     * @param headers
     *            the default request headers, may be null
     * @param isNetwork
     *            whether the shared bandwidth meter is attached
     * @return the data source factory
     */
    private static DataSource.Factory createDataSourceFactory(Context context, Map<String, String> headers, boolean isNetwork) {
        // Example: app version 1.2 on Android 8.0 gives "ExoPlayerDemo/1.2 (Linux;Android 8.0)
        // ExoPlayerLib/2.6.1".
        String userAgent = String.format("%s/%s (Linux;Android %s) %s", "ExoPlayerDemo", getAppVersion(context), Build.VERSION.RELEASE, "ExoPlayerLib/2.6.1");
        DefaultHttpDataSourceFactory defaultHttpDataSourceFactory = new DefaultHttpDataSourceFactory(userAgent, isNetwork ? bandwidthMeter : null);
        if (headers != null) {
            // Caller headers are added to every HTTP request this factory makes. A null map leaves
            // the defaults.
            defaultHttpDataSourceFactory.getDefaultRequestProperties().set(headers);
        }
        return new DefaultDataSourceFactory(context, isNetwork ? bandwidthMeter : null, defaultHttpDataSourceFactory);
    }

    /**
     * Gets the app version.
     *
     * @param context
     *            the context
     * @return the app version, or "?" if the package is not found
     */
    private static String getAppVersion(Context context) {
        String version = "?";
        try {
            String pkgName = context.getPackageName();
            version = context.getPackageManager().getPackageInfo(pkgName, 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e) {
        }
        return version;
    }

    /**
     * Create a media source for the given uri and type.
     * If type is -1 it is inferred from the uri.
     * Types: 0 smooth streaming, 1 DASH, 2 HLS, 3 other.
     *
     * @param context
     *            the context
     * @param uri
     *             for the source.
     * @param type
     *             of the source.
     * @param videoHeaders
     *             the default request headers, may be null
     * @param handler
     *             the handler for source events
     * @param eventListener
     *             the listener for source events
     * @return the media source instance.
     * @throws IllegalStateException if the type is unsupported
     */
    public static MediaSource createMediaSource(Context context, Uri uri, int type, Map<String, String> videoHeaders, Handler handler, PlaybackEventListener eventListener) {
        // -1 asks for inference from the URI. Unrecognised content is type 3, so it goes to the
        // extractor source.
        if (type == -1) {
            switch (Util.inferContentType(uri)) {
                case C.TYPE_DASH:
                    type = 1;
                    break;
                case C.TYPE_SS:
                    type = 0;
                    break;
                case C.TYPE_HLS:
                    type = 2;
                    break;
                default:
                    type = 3;
                    break;
            }
        }

        // Chunk loads use the metered factory. SmoothStreaming and DASH manifests load through an
        // unmetered one, so only media loads feed the shared bandwidth estimate. HLS and extractor
        // sources meter every load.
        DataSource.Factory dataSource = createDataSourceFactory(context, videoHeaders, true);
        switch (type) {
            case 0:
                DefaultSsChunkSource.Factory ssChunkDataSource = new DefaultSsChunkSource.Factory(dataSource);
                return new SsMediaSource.Factory(ssChunkDataSource, createDataSourceFactory(context, videoHeaders, false)).createMediaSource(uri, handler, eventListener);
            case 1:
                DefaultDashChunkSource.Factory dashChunkDataSource = new DefaultDashChunkSource.Factory(dataSource);
                return new DashMediaSource.Factory(dashChunkDataSource, createDataSourceFactory(context, videoHeaders, false)).createMediaSource(uri, handler, eventListener);
            case 2:
                return new HlsMediaSource.Factory(dataSource).createMediaSource(uri, handler, eventListener);
            case 3:
                return new ExtractorMediaSource.Factory(dataSource).setExtractorsFactory(new DefaultExtractorsFactory())
                        .createMediaSource(uri, handler, eventListener);
            default: {
                // Reached only for explicit types outside -1..3.
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
    }
}
