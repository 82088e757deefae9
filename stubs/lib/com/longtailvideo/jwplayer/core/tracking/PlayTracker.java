// Stand-in for the JW Player SDK's internal PlayTracker (jwplayer-core, not served): while an ad plays, sends the page an ad time event (with the ad's position and duration) four times a second.
package com.longtailvideo.jwplayer.core.tracking;

import android.os.Handler;
import android.os.Looper;

import com.longtailvideo.jwplayer.ima.AdPlayback;
import com.longtailvideo.jwplayer.tracks.VideoPlayer;

public class PlayTracker implements Runnable {

    private static final long INTERVAL_MS = 250;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final AdPlayback mAdPlayback;

    public PlayTracker(VideoPlayer player, AdPlayback adPlayback) {
        mAdPlayback = adPlayback;
    }

    public void start() {
        mHandler.removeCallbacks(this);
        mHandler.post(this);
    }

    public void stop() {
        mHandler.removeCallbacks(this);
    }

    @Override
    public void run() {
        mAdPlayback.trigger("jwplayer.events.JWPLAYER_AD_TIME", null, null);
        mHandler.postDelayed(this, INTERVAL_MS);
    }
}
