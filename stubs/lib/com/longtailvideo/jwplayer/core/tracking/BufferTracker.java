// Stand-in for the JW Player SDK's internal BufferTracker (jwplayer-core, not served): from the moment an ad player starts buffering until stopped, sends the page its position and duration (seconds) four times a second.
package com.longtailvideo.jwplayer.core.tracking;

import android.os.Handler;
import android.os.Looper;

import com.longtailvideo.jwplayer.core.PlayerController;
import com.longtailvideo.jwplayer.tracks.VideoPlayer;

public class BufferTracker implements Runnable {

    private static final long INTERVAL_MS = 250;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final PlayerController mController;
    private final VideoPlayer mPlayer;

    public BufferTracker(PlayerController controller, VideoPlayer player) {
        mController = controller;
        mPlayer = player;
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
        mController.executeJs("playerInstance.trigger('bufferChange', {\"position\":" + mPlayer.getCurrentPosition() / 1E3F
                + ",\"duration\":" + mPlayer.getDuration() / 1E3F + "});");
        mHandler.postDelayed(this, INTERVAL_MS);
    }
}
