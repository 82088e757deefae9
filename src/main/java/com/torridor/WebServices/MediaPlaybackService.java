package com.torridor.WebServices;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/** Bound service a player screen binds to so media playback can outlive the screen's pause. */
public class MediaPlaybackService extends Service {

    private final IBinder mBinder = new MediaPlaybackServiceBinder();

    public class MediaPlaybackServiceBinder extends Binder {
        public MediaPlaybackService getService() {
            return MediaPlaybackService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}
