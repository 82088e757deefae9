// Stand-in for the Cast Companion Library's VideoCastManager (com.google.android.libraries.cast.companionlibrary:ccl, not served), on a host that has no Cast devices: no session ever starts, so every remote call fails with NoConnectionException, and disconnect() tells the consumers.
package com.google.android.libraries.cast.companionlibrary.cast;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.RemoteMediaPlayer;
import com.google.android.libraries.cast.companionlibrary.cast.callbacks.VideoCastConsumer;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.CastException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.NoConnectionException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.TransientNetworkDisconnectionException;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Unlike the library's manager, which throws NoConnectionException only while no device is
 * connected, each status and playback call here throws it unconditionally, getRemoteMediaPlayer
 * always gives null, and disconnect() only calls onDisconnected on each added consumer.
 */
public class VideoCastManager {

    private final Set<VideoCastConsumer> mConsumers = new CopyOnWriteArraySet<>();

    public void addVideoCastConsumer(VideoCastConsumer consumer) {
        mConsumers.add(consumer);
    }

    public void disconnect() {
        for (VideoCastConsumer consumer : mConsumers) {
            consumer.onDisconnected();
        }
    }

    public RemoteMediaPlayer getRemoteMediaPlayer() {
        return null;
    }

    public MediaStatus getMediaStatus() throws TransientNetworkDisconnectionException, NoConnectionException {
        throw new NoConnectionException();
    }

    public MediaInfo getRemoteMediaInformation() throws TransientNetworkDisconnectionException, NoConnectionException {
        throw new NoConnectionException();
    }

    public void loadMedia(MediaInfo media, boolean autoPlay, int position) throws TransientNetworkDisconnectionException, NoConnectionException {
        throw new NoConnectionException();
    }

    public void play() throws CastException, TransientNetworkDisconnectionException, NoConnectionException {
        throw new NoConnectionException();
    }

    public void pause() throws CastException, TransientNetworkDisconnectionException, NoConnectionException {
        throw new NoConnectionException();
    }

    public void stop() throws CastException, TransientNetworkDisconnectionException, NoConnectionException {
        throw new NoConnectionException();
    }

    public void seek(int position) throws TransientNetworkDisconnectionException, NoConnectionException {
        throw new NoConnectionException();
    }

    public void setActiveTrackIds(long[] trackIds) throws TransientNetworkDisconnectionException, NoConnectionException {
        throw new NoConnectionException();
    }
}
