// Stand-in for the JW Player SDK's internal DefaultWindowOpenHandler (jwplayer-core, not served): opens the URL in whatever app views it (the browser).
package com.longtailvideo.jwplayer.core.handlers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.longtailvideo.jwplayer.events.listeners.WindowOpenHandler;

public class DefaultWindowOpenHandler implements WindowOpenHandler {

    private final Context mContext;

    public DefaultWindowOpenHandler(Context context) {
        mContext = context;
    }

    @Override
    public void openWindow(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
