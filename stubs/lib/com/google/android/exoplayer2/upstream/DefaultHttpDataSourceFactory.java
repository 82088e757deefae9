// Stand-in for ExoPlayer's DefaultHttpDataSourceFactory (com.google.android.exoplayer2, not served): HTTP loads with a user agent, default headers and an optional bandwidth meter.
package com.google.android.exoplayer2.upstream;

public final class DefaultHttpDataSourceFactory implements DataSource.Factory {

    private final String mUserAgent;
    private final DefaultBandwidthMeter mListener;
    private final HttpDataSource.RequestProperties mDefaultRequestProperties = new HttpDataSource.RequestProperties();

    public DefaultHttpDataSourceFactory(String userAgent, DefaultBandwidthMeter listener) {
        mUserAgent = userAgent;
        mListener = listener;
    }

    public HttpDataSource.RequestProperties getDefaultRequestProperties() {
        return mDefaultRequestProperties;
    }
}
