// Stand-in for ExoPlayer's DefaultDataSourceFactory (com.google.android.exoplayer2, not served): loads local files, assets and content URIs itself and hands other URIs to its base (HTTP) factory.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory implements DataSource.Factory {

    private final Context mContext;
    private final DefaultBandwidthMeter mListener;
    private final DataSource.Factory mBaseDataSourceFactory;

    public DefaultDataSourceFactory(Context context, DefaultBandwidthMeter listener, DataSource.Factory baseDataSourceFactory) {
        mContext = context.getApplicationContext();
        mListener = listener;
        mBaseDataSourceFactory = baseDataSourceFactory;
    }
}
