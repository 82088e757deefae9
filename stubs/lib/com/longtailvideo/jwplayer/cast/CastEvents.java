// Stand-in for the JW Player SDK's internal CastEvents (jwplayer chromecast module, not served): the listener kinds CastEventDispatcher hands the cast callbacks to.
package com.longtailvideo.jwplayer.cast;

import android.support.v7.media.MediaRouter;

import com.google.android.gms.cast.CastDevice;

public interface CastEvents {

    interface ApplicationListener {

        void onApplicationConnected(String sessionId, boolean wasLaunched);

        void onApplicationDisconnected(int statusCode);

        void onApplicationConnectionFailed(int statusCode);

        void onApplicationStopFailed(int statusCode);

        void onApplicationStatusChanged(String statusMessage);
    }

    interface ConnectionListener {

        void onConnected();

        void onDisconnected();

        void onConnectionSuspended(int statusMessage);

        void onConnectivityRecovered();

        void onConnectionFailed();
    }

    interface DeviceListener {

        void onCastAvailabilityChanged(boolean castAvailable);

        void onCastDeviceDetected(MediaRouter.RouteInfo info);

        void onDeviceSelected(CastDevice device);
    }

    interface ErrorListener {

        void onFailed(int resourceId, int statusCode);
    }

    interface PlayerListener {

        void onMediaLoadResult(int statusCode);

        void onRemoteMediaPlayerMetadataUpdated();

        void onVolumeChanged(double volumeLevel, boolean isMute);

        void onRemoteMediaPlayerStatusUpdated();
    }
}
