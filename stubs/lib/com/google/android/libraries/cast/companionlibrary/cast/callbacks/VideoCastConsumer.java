// Stand-in for the Cast Companion Library's VideoCastConsumer (com.google.android.libraries.cast.companionlibrary:ccl, not served): the callbacks a VideoCastManager makes.
package com.google.android.libraries.cast.companionlibrary.cast.callbacks;

import android.support.v7.media.MediaRouter;
import android.view.View;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.TextTrackStyle;
import com.google.android.gms.common.ConnectionResult;

import java.util.List;
import java.util.Locale;

/**
 * These callbacks are declared directly here; in the library the connection and device ones come
 * from BaseCastConsumer, which VideoCastConsumer extends.
 */
public interface VideoCastConsumer {

    void onApplicationConnected(ApplicationMetadata appMetadata, String sessionId, boolean wasLaunched);

    void onApplicationConnectionFailed(int errorCode);

    void onApplicationDisconnected(int errorCode);

    void onApplicationStopFailed(int errorCode);

    void onApplicationStatusChanged(String appStatus);

    void onConnected();

    void onDisconnected();

    void onDisconnectionReason(int reason);

    void onConnectionSuspended(int cause);

    void onConnectivityRecovered();

    void onConnectionFailed(ConnectionResult result);

    void onCastAvailabilityChanged(boolean castPresent);

    void onUiVisibilityChanged(boolean visible);

    void onReconnectionStatusChanged(int status);

    void onCastDeviceDetected(MediaRouter.RouteInfo info);

    void onDeviceSelected(CastDevice device, MediaRouter.RouteInfo routeInfo);

    void onRouteRemoved(MediaRouter.RouteInfo info);

    void onFailed(int resourceId, int statusCode);

    void onVolumeChanged(double value, boolean isMute);

    void onDataMessageReceived(String message);

    void onUpcomingPlayClicked(View view, MediaQueueItem upcomingItem);

    void onUpcomingStopClicked(View view, MediaQueueItem upcomingItem);

    void onDataMessageSendFailed(int errorCode);

    void onTextTrackStyleChanged(TextTrackStyle style);

    void onTextTrackEnabledChanged(boolean isEnabled);

    void onTextTrackLocaleChanged(Locale locale);

    void onRemoteMediaPlayerMetadataUpdated();

    void onRemoteMediaPlayerStatusUpdated();

    void onMediaLoadResult(int statusCode);

    void onMediaQueueOperationResult(int operationId, int statusCode);

    void onMediaQueueUpdated(List<MediaQueueItem> queueItems, MediaQueueItem item, int repeatMode, boolean shuffle);

    void onNamespaceRemoved();

    void onRemoteMediaPreloadStatusUpdated(MediaQueueItem item);
}
