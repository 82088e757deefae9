// Stand-in for the JW Player SDK's internal ProgressTimer (jwplayer-core, not served): while started, sends the player's position and duration (seconds) to the page once a second.
package com.longtailvideo.jwplayer.core.progress;

import android.os.Handler;
import android.os.Looper;

import com.longtailvideo.jwplayer.core.player.MediaPlayer2;

public class ProgressTimer implements Runnable {

    private static final long INTERVAL_MS = 1000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final MediaPlayer2.Controller mController;
    private final MediaPlayer2 mPlayer;

    public ProgressTimer(MediaPlayer2.Controller controller, MediaPlayer2 player) {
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
        long position = mPlayer.getPosition();
        if (position >= 0) {
            mController.runScript("triggerEvent('time', '" + mPlayer.getItemId() + "', " + position / 1000f + ", "
                    + mPlayer.getDuration() / 1000f + ");");
        }
        mHandler.postDelayed(this, INTERVAL_MS);
    }
}
