/*
 * Receives cast companion-library callbacks and fans each out to the listeners of one category:
 * application, connection, device, player or error. Each forwarding method walks its set and calls
 * the matching listener method. Callbacks with empty bodies are dropped. Some forwarded events
 * also lose arguments: the application metadata, the connection result and the route info of a
 * selected device never reach listeners. The sets are package-private, so code in the same package
 * can register into them.
 */
package com.longtailvideo.jwplayer.cast;

import android.support.v7.media.MediaRouter;
import android.view.View;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.TextTrackStyle;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.libraries.cast.companionlibrary.cast.callbacks.VideoCastConsumer;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArraySet;

public final class CastEventDispatcher implements VideoCastConsumer {
    /**
     * Each iterator of a CopyOnWriteArraySet works on a snapshot, so a listener added or removed
     * during dispatch only affects later events. Adding an equal listener twice keeps one entry.
     */
    CopyOnWriteArraySet<CastEvents.DeviceListener> deviceListeners = new CopyOnWriteArraySet();
    CopyOnWriteArraySet<CastEvents.ApplicationListener> applicationListeners = new CopyOnWriteArraySet();
    CopyOnWriteArraySet<CastEvents.ConnectionListener> connectionListeners = new CopyOnWriteArraySet();
    CopyOnWriteArraySet<CastEvents.PlayerListener> playerListeners = new CopyOnWriteArraySet();
    CopyOnWriteArraySet<CastEvents.ErrorListener> errorListeners = new CopyOnWriteArraySet();

    public CastEventDispatcher() {
    }

    @Override
    public final void onApplicationConnected(ApplicationMetadata applicationMetadata, String sessionId, boolean wasLaunched) {
        // Only the session id and the launch flag are forwarded; the ApplicationMetadata argument
        // is dropped.
        Iterator iterator = this.applicationListeners.iterator();

        while (iterator.hasNext()) {
            CastEvents.ApplicationListener applicationListener = (CastEvents.ApplicationListener) iterator.next();
            applicationListener.onApplicationConnected(sessionId, wasLaunched);
        }

    }

    @Override
    public final void onApplicationConnectionFailed(int statusCode) {
        // A failed launch reaches application listeners with its status code unchanged;
        // CastController leaves this callback empty.
        Iterator iterator = this.applicationListeners.iterator();

        while (iterator.hasNext()) {
            CastEvents.ApplicationListener applicationListener = (CastEvents.ApplicationListener) iterator.next();
            applicationListener.onApplicationConnectionFailed(statusCode);
        }

    }

    @Override
    public final void onApplicationDisconnected(int statusCode) {
        Iterator iterator = this.applicationListeners.iterator();

        while (iterator.hasNext()) {
            CastEvents.ApplicationListener applicationListener = (CastEvents.ApplicationListener) iterator.next();
            applicationListener.onApplicationDisconnected(statusCode);
        }

    }

    @Override
    public final void onApplicationStopFailed(int statusCode) {
        Iterator iterator = this.applicationListeners.iterator();

        while (iterator.hasNext()) {
            CastEvents.ApplicationListener applicationListener = (CastEvents.ApplicationListener) iterator.next();
            applicationListener.onApplicationStopFailed(statusCode);
        }

    }

    /**
     * Status text changes are not forwarded, although CastController implements a matching
     * callback.
     */
    @Override
    public final void onApplicationStatusChanged(String statusMessage) {
    }

    @Override
    public final void onConnected() {
        Iterator iterator = this.connectionListeners.iterator();

        while (iterator.hasNext()) {
            CastEvents.ConnectionListener connectionListener = (CastEvents.ConnectionListener) iterator.next();
            connectionListener.onConnected();
        }

    }

    @Override
    public final void onDisconnected() {
        // Connection listeners hear the disconnect here; CastController uses it to switch playback
        // back from the cast player.
        Iterator iterator = this.connectionListeners.iterator();

        while (iterator.hasNext()) {
            CastEvents.ConnectionListener connectionListener = (CastEvents.ConnectionListener) iterator.next();
            connectionListener.onDisconnected();
        }

    }

    /**
     * The disconnection reason is not forwarded, so listeners see only the bare onDisconnected.
     */
    @Override
    public final void onDisconnectionReason(int statusMessage) {
    }

    @Override
    public final void onConnectionSuspended(int statusMessage) {
        // The suspension status code is passed through unchanged.
        Iterator iterator = this.connectionListeners.iterator();

        while (iterator.hasNext()) {
            CastEvents.ConnectionListener connectionListener = (CastEvents.ConnectionListener) iterator.next();
            connectionListener.onConnectionSuspended(statusMessage);
        }

    }

    @Override
    public final void onConnectivityRecovered() {
        Iterator iterator = this.connectionListeners.iterator();

        while (iterator.hasNext()) {
            CastEvents.ConnectionListener connectionListener = (CastEvents.ConnectionListener) iterator.next();
            connectionListener.onConnectivityRecovered();
        }

    }

    @Override
    public final void onConnectionFailed(ConnectionResult result) {
        // The ConnectionResult is dropped; listeners learn only that the connection failed.
        Iterator iterator = this.connectionListeners.iterator();

        while (iterator.hasNext()) {
            CastEvents.ConnectionListener connectionListener = (CastEvents.ConnectionListener) iterator.next();
            connectionListener.onConnectionFailed();
        }

    }

    @Override
    public final void onCastAvailabilityChanged(boolean castAvailable) {
        // Availability changes go to device listeners, not connection listeners.
        Iterator iterator = this.deviceListeners.iterator();

        while (iterator.hasNext()) {
            CastEvents.DeviceListener deviceListener = (CastEvents.DeviceListener) iterator.next();
            deviceListener.onCastAvailabilityChanged(castAvailable);
        }

    }

    /**
     * UI visibility changes are not forwarded.
     */
    @Override
    public final void onUiVisibilityChanged(boolean visible) {
    }

    /**
     * Reconnection status changes are not forwarded.
     */
    @Override
    public final void onReconnectionStatusChanged(int status) {
    }

    @Override
    public final void onCastDeviceDetected(MediaRouter.RouteInfo info) {
        Iterator iterator = this.deviceListeners.iterator();

        while (iterator.hasNext()) {
            CastEvents.DeviceListener deviceListener = (CastEvents.DeviceListener) iterator.next();
            deviceListener.onCastDeviceDetected(info);
        }

    }

    @Override
    public final void onDeviceSelected(CastDevice device, MediaRouter.RouteInfo info) {
        // Only the CastDevice is forwarded; the RouteInfo is dropped. CastController captures the
        // playback position here, ahead of the application connecting.
        Iterator iterator = this.deviceListeners.iterator();

        while (iterator.hasNext()) {
            CastEvents.DeviceListener deviceListener = (CastEvents.DeviceListener) iterator.next();
            deviceListener.onDeviceSelected(device);
        }

    }

    /**
     * Route removal is not forwarded.
     */
    @Override
    public final void onRouteRemoved(MediaRouter.RouteInfo info) {
    }

    @Override
    public final void onFailed(int resourceId, int statusCode) {
        // Failures reach error listeners with the resource id and status code unchanged.
        Iterator iterator = this.errorListeners.iterator();

        while (iterator.hasNext()) {
            CastEvents.ErrorListener errorListener = (CastEvents.ErrorListener) iterator.next();
            errorListener.onFailed(resourceId, statusCode);
        }

    }

    @Override
    public final void onVolumeChanged(double value, boolean isMute) {
        // Volume changes go to player listeners, not device listeners.
        Iterator iterator = this.playerListeners.iterator();

        while (iterator.hasNext()) {
            CastEvents.PlayerListener playerListener = (CastEvents.PlayerListener) iterator.next();
            playerListener.onVolumeChanged(value, isMute);
        }

    }

    /**
     * Data messages and upcoming-item button clicks, here and below, are ignored.
     */
    @Override
    public final void onDataMessageReceived(String message) {
    }

    @Override
    public final void onUpcomingPlayClicked(View view, MediaQueueItem upcomingItem) {
    }

    @Override
    public final void onUpcomingStopClicked(View view, MediaQueueItem upcomingItem) {
    }

    @Override
    public final void onDataMessageSendFailed(int errorCode) {
    }

    @Override
    public final void onTextTrackStyleChanged(TextTrackStyle textTrackStyle) {
        Iterator iterator = this.playerListeners.iterator();

        while (iterator.hasNext()) {
            CastEvents.PlayerListener playerListener = (CastEvents.PlayerListener) iterator.next();
        }

    }

    @Override
    public final void onTextTrackEnabledChanged(boolean isEnabled) {
        Iterator iterator = this.playerListeners.iterator();

        while (iterator.hasNext()) {
            CastEvents.PlayerListener playerListener = (CastEvents.PlayerListener) iterator.next();
        }

    }

    @Override
    public final void onTextTrackLocaleChanged(Locale locale) {
        Iterator iterator = this.playerListeners.iterator();

        while (iterator.hasNext()) {
            CastEvents.PlayerListener playerListener = (CastEvents.PlayerListener) iterator.next();
        }

    }

    @Override
    public final void onRemoteMediaPlayerMetadataUpdated() {
        Iterator iterator = this.playerListeners.iterator();

        while (iterator.hasNext()) {
            CastEvents.PlayerListener playerListener = (CastEvents.PlayerListener) iterator.next();
            playerListener.onRemoteMediaPlayerMetadataUpdated();
        }

    }

    @Override
    public final void onRemoteMediaPlayerStatusUpdated() {
        // The event carries no data; listeners read the media status themselves, as CastController
        // does through its CastManager.
        Iterator iterator = this.playerListeners.iterator();

        while (iterator.hasNext()) {
            CastEvents.PlayerListener playerListener = (CastEvents.PlayerListener) iterator.next();
            playerListener.onRemoteMediaPlayerStatusUpdated();
        }

    }

    @Override
    public final void onMediaLoadResult(int statusCode) {
        // The load status code is passed unchanged; CastController maps it to an item-loaded
        // signal or an error report.
        Iterator iterator = this.playerListeners.iterator();

        while (iterator.hasNext()) {
            CastEvents.PlayerListener playerListener = (CastEvents.PlayerListener) iterator.next();
            playerListener.onMediaLoadResult(statusCode);
        }

    }

    /**
     * Queue operation results, queue updates, namespace removal and preload status are all
     * dropped.
     */
    @Override
    public final void onMediaQueueOperationResult(int operationId, int statusCode) {
    }

    @Override
    public final void onMediaQueueUpdated(List<MediaQueueItem> list, MediaQueueItem upcomingItem, int repeatMode, boolean preloadedItemId) {
    }

    @Override
    public final void onNamespaceRemoved() {
    }

    @Override
    public final void onRemoteMediaPreloadStatusUpdated(MediaQueueItem loadedItem) {
    }
}
